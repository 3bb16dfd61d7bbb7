package com.zenlanor.quick;

public final class R {
    public static final class id {
        public static final int contentView = 2131558407;
        public static final int errorTextView = 2131558408;
        public static final int errorView = 2131558409;
        public static final int loadingView = 2131558419;
    }

    public static final class string {
        public static final int app_name = 2131165532;
    }
}
