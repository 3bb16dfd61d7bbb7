package cyou.com.model;

public  final class R {

    public static final class id {
        public static final int contentView = 0x7f0d0007;
        public static final int errorTextView = 0x7f0d0008;
        public static final int errorView = 0x7f0d0009;
        public static final int loadingView = 0x7f0d0013;
    }

    public static final class string {

        public static final int app_name = 0x7f07015c;


    }
}
