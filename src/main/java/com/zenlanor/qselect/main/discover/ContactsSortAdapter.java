/*
 * RecyclerView adapter for a friend list with one fixed header row at adapter position 0, showing
 * the most-matched friend, followed by the users in mList. The header view is inflated once and
 * refilled from Hawk storage on each bind. On its first layout it may lay a one-time tip over the
 * whole window, guarded by a shared-preferences flag. Rows show a letter heading only on the first
 * user of each sort-letter group, found through getSectionForPosition and getPositionForSection,
 * so mList is expected to be ordered by sort letter. A tap opens the user's space page. A long
 * press hands the user to the owning MyFriendListFragment for removal.
 */
package com.zenlanor.qselect.main.discover;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.SharedPreferencesUtils;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.main.MainActivity;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.qselect.utils.ContactUtils;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsSortAdapter extends RecyclerView.Adapter<ContactsSortAdapter.MyFriendViewHolder> {
    /**
     * The constructor casts its Fragment argument to this type, so passing any other fragment
     * throws ClassCastException.
     */
    private MyFriendListFragment mFragment;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<User> mList;
    /**
     * One shared header instance. The view holder for position 0 wraps this same view, and the tip
     * code reads its avatar position.
     */
    private View mHeadView;
    ViewGroup mParent;

    public ContactsSortAdapter(Fragment fragment, ViewGroup parent) {
        super();
        mFragment = (MyFriendListFragment) fragment;
        mContext = fragment.getActivity();
        mParent = parent;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
        // Inflating against the parent without attaching gives the header LayoutParams, which
        // initMostMatchFriend then edits.
        mHeadView = mInflater.inflate(R.layout.item_match_friend, mParent, false);
    }

    /**
     * A null list becomes an empty list. Otherwise the caller's list object itself is kept, so
     * later changes to it appear after the next notify.
     */
    public void setContacts(List<User> list) {
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
        }
        notifyDataSetChanged();
    }

    public List<User> getContactsFromAdapter(){
        return mList;
    }

    @Override
    public MyFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = null;
        // Type 100 marks the header, so the prebuilt mHeadView is used instead of inflating a row.
        if (viewType == 100) {
            root = mHeadView;
        } else {
            root = mInflater.inflate(R.layout.item_myfriend, parent, false);
        }
        return new MyFriendViewHolder(root);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 reports 100. Every other position keeps the default type.
        return position == 0 ? 100 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(MyFriendViewHolder viewHolder, int adapterPosition) {
        if (adapterPosition == 0) {
            initMostMatchFriend();
        } else {
            // Shifts by one for the header, e.g. adapter position 3 reads mList index 2.
            int position = adapterPosition - 1;
            final User contact = mList.get(position);
            int section = getSectionForPosition(position);
            // Example with letters A, A, B: index 2 has section 66 and getPositionForSection(66)
            // returns 2, so the heading shows. Index 1 has section 65, which maps to 0, so its
            // heading is hidden.
            if (position == getPositionForSection(section)) {
                viewHolder.tv_catalog.setVisibility(View.VISIBLE);
                // A user with null or empty sort letters gets the heading "#".
                if (contact.getSortLetters() == null || TextUtils.isEmpty(contact.getSortLetters())) {
                    viewHolder.tv_catalog.setText("#");
                } else {
                    viewHolder.tv_catalog.setText(contact.getSortLetters());
                }
            } else {
                viewHolder.tv_catalog.setVisibility(View.GONE);
            }

            viewHolder.tv_name.setText(contact.getName());

            FrescoUtils.fillPicToView(viewHolder.iv_photo, contact.headimgurl);

            // The tag carries the User so the shared click and long-click listeners know which row
            // was hit.
            viewHolder.itemView.setTag(contact);
            viewHolder.itemView.setOnClickListener(mOnClickListener);
            viewHolder.itemView.setOnLongClickListener(mLongClickListener);

        }
    }


    private void initMostMatchFriend() {
        // With no stored most-matched friend, the header is kept at 1px height and made invisible,
        // so position 0 still exists but takes no visible space.
        final User user = Hawk.get(Constants.KEY_MOST_MATCH_FRIEND);
        ViewGroup.LayoutParams lp = mHeadView.getLayoutParams();
        if (user == null) {
            lp.height = 1;
            mHeadView.setVisibility(View.INVISIBLE);
            mHeadView.setLayoutParams(lp);
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mHeadView.setVisibility(View.VISIBLE);
            mHeadView.setLayoutParams(lp);
            TextView tv_name = (TextView)mHeadView.findViewById(R.id.tv_name);
            TextView tv_match = (TextView)mHeadView.findViewById(R.id.tv_match);
            SimpleDraweeView iv_photo = (SimpleDraweeView)mHeadView.findViewById(R.id.iv_photo);
            tv_name.setText(user.nickname);
            FrescoUtils.fillPicToView(iv_photo, user.headimgurl);
            tv_match.setText("你们匹配度达到" + user.match + "%，互相认识一下吧");
            boolean flag = (boolean)SharedPreferencesUtils.getInstance(mContext).getParam(SharedPreferencesUtils.Type.BOOLEAN, Constants.KEY_TIP_RECOMMAND_FRIEND, false);
            // While the tip flag is still false, the check waits for a layout pass so the header
            // avatar has a real window position.
            if (!flag) {
                mHeadView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing itself makes each registered listener run the check once. Since
                        // the check re-reads the flag, a listener left over from an earlier bind
                        // does not show the tip again.
                        mHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        checkAndShowRecommandFriendTip();
                    }
                });
            }
            iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackUtils.getTrackUtils().onEvent("friends_recommend");
                    SpaceActivity.openSpacePage((Activity)mContext, user);
                }
            });
        }
    }


    /**
     * Shows the tip only when the friend-list fragment reports itself selected and the activity's
     * current fragment is a DiscoverFragment. The flag is set to true before the tip is added, so
     * the tip is shown once.
     */
    private synchronized void checkAndShowRecommandFriendTip() {
        MainActivity activity = (MainActivity)mFragment.getActivity();
        Fragment curFragment = activity.getCurFragment();
        boolean isSelected = mFragment.isSelected();
        if (isSelected && (curFragment instanceof DiscoverFragment)) {
            boolean flag = (boolean)SharedPreferencesUtils.getInstance(mContext).getParam(SharedPreferencesUtils.Type.BOOLEAN, Constants.KEY_TIP_RECOMMAND_FRIEND, false);
            if (!flag) {
                final User user = Hawk.get(Constants.KEY_MOST_MATCH_FRIEND);
                SharedPreferencesUtils.getInstance(mContext).setParam(SharedPreferencesUtils.Type.BOOLEAN, Constants.KEY_TIP_RECOMMAND_FRIEND, true);
                final ViewGroup vp = (ViewGroup)mFragment.getActivity().getWindow().getDecorView();
                final View tipView = mInflater.inflate(R.layout.tipview_recomman_friend, vp, false);
                SimpleDraweeView orgPosView = (SimpleDraweeView)mHeadView.findViewById(R.id.iv_photo);
                int[] loc = new int[2];
                // getLocationInWindow fills loc with the header avatar's x and y in the window.
                // The y becomes the tip avatar's top margin so both avatars line up vertically.
                orgPosView.getLocationInWindow(loc);
                SimpleDraweeView desPosView = (SimpleDraweeView)tipView.findViewById(R.id.iv_photo);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)desPosView.getLayoutParams();
                lp.topMargin = loc[1];
                desPosView.setLayoutParams(lp);

                FrescoUtils.fillPicToView(desPosView, user.headimgurl);

                // Added to the decor view, the tip covers the whole window. A tap anywhere on it
                // removes it, while bt_go opens the friend's space page.
                vp.addView(tipView);

                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp.removeView(tipView);
                    }
                });

                Button bt_go = (Button)tipView.findViewById(R.id.bt_go);
                bt_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackUtils.getTrackUtils().onEvent("friends_recommend");
                        SpaceActivity.openSpacePage(mFragment.getActivity(), user);
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        // The header always counts, so an empty list still gives 1.
        return (mList == null ? 0 : mList.size()) + 1;
    }

    public List<User> getData() {
        return mList;
    }

    /**
     * A user who is no longer a friend is found by indexOf and removed. If not found, the event is
     * only logged and nothing is redrawn. A new friend is appended, and mList is replaced by
     * ContactUtils's sorted result so group headings stay correct.
     */
    public void notifyItemChanged(User friend) {
        if (mList == null) {
            mList = new ArrayList();
        }
        if (!friend.isMyFriend()) {
            int pos = mList.indexOf(friend);
            LogUtils.d("notifyItemChanged 2 --- pos:" + pos);
            if (pos == -1) {
                LogUtils.d("get user relation change ,but we cant find friend in follow list");
                return;
            }
            mList.remove(pos);
        } else {
            //添加之后要按照顺序重新排列队列里好友顺序
            mList.add(friend);
            mList = ContactUtils.getInstance().sort(mList);
        }
        notifyDataSetChanged();
    }





/////////////////////////////////////事件处理///////////////////////////////////////////////////////
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackUtils.getTrackUtils().onEvent("friends_see");
            final User user = (User) v.getTag();
            SpaceActivity.openSpacePage((Activity)mContext, user);
        }
    };

    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the click listener does not also fire.
            User user = (User) v.getTag();
            mFragment.removeFriend(user);
            return true;
        }
    };

    public void doFilterShow(String filterStr) {
        if (TextUtils.isEmpty(filterStr)) {
        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Null, empty or "#" sort letters give -1. Otherwise the first character's code is
        // returned, e.g. "B" gives 66.
        return (mList.get(position).getSortLetters() == null || TextUtils
                .isEmpty(mList.get(position).getSortLetters()) || mList.get(
                position).getSortLetters().equals("#")) ? -1 : (mList == null ? 0 : (int) mList.get(position).getSortLetters().charAt(0));
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // A section of '#', value 35, maps straight to index 0.
        if (section == ("#").charAt(0))
            return 0;

        for (int i = 0; i < mList.size(); i++) {
            String sortStr = mList.get(i).getSortLetters();

            // The scan returns 0 as soon as it meets a user without sort letters, so only users
            // before that entry can match.
            if (sortStr == null || TextUtils.isEmpty(sortStr))
                return 0;

            // The first letter is upper-cased before comparing, so "b" at index 4 matches section
            // 66 and returns 4.
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // A section with no matching user gives 0.
        return 0;
    }

    /**
     * Caches a row's heading, avatar and name views so binding does not search the view tree each
     * time.
     */
    public static class MyFriendViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_catalog;
        private SimpleDraweeView iv_photo;
        private TextView tv_name;

        public MyFriendViewHolder(View itemView) {
            super(itemView);
            tv_catalog = (TextView) itemView.findViewById(R.id.tv_catalog);
            iv_photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Returns the single shared header view, not a copy.
     */
    public View getHeadView() {
        return mHeadView;
    }
}
