/*
 * Shows a list of Moment items in a RecyclerView, one text row per item showing its groupName.
 * Tapping a row stamps the current user ID on that Moment and opens the single-question screen
 * with it. The list is replaced wholesale through setData, or grown at the front by
 * notifyItemInserted(Question).
 */
package com.zenlanor.qselect.space.worklist;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.questionset.Moment;
import com.zenlanor.qselect.question.single.QuestionSingleActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.WorkViewHolder> {
	List<Moment> mDatas;
	RecyclerView mParent;
	Context mContext;
	LayoutInflater mInflater;

	public WorkAdapter(RecyclerView rv_work, WorkFragment workFragment) {
		mParent = rv_work;
		// The context is the fragment's activity, so the adapter must be built while the fragment
		// is attached; the click handler later casts it to Activity.
		mContext = workFragment.getActivity();
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public WorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_work, parent, false);
		return new WorkViewHolder(view);
	}

	@Override
	public void onBindViewHolder(WorkViewHolder holder, int position) {
		Moment m = mDatas.get(position);
		holder.tv_que.setText(m.groupName);
		// The Moment rides on the row view as its tag so the one shared listener can tell which
		// item was tapped.
		holder.itemView.setTag(m);
		holder.itemView.setOnClickListener(mOnClickListener);
	}

	@Override
	public int getItemCount() {
		// Before setData or an insert, mDatas is null and the list shows no rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	public class WorkViewHolder extends RecyclerView.ViewHolder {
		TextView tv_que;

		public WorkViewHolder(View itemView) {
			super(itemView);
			tv_que = (TextView) itemView.findViewById(R.id.tv_que);
		}
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Moment m = (Moment) v.getTag();
			m.uid = DataCenter.getDataCenter().getUserID();
			QuestionSingleActivity.openSingleQuestionActivity((Activity) mContext, m);
		}
	};

	public void setData(List<Moment> data) {
		mDatas = data;
		notifyDataSetChanged();
	}

	/**
	 * Creates the list if needed, builds a Moment from the question's gid and groupName, puts it
	 * at index 0 and announces only that insertion, so existing rows shift down without a full
	 * rebind.
	 */
	public void notifyItemInserted(Question que) {
		if (mDatas == null) {
			mDatas = new ArrayList<>();
		}
		Moment m = new Moment();
		m.gid = que.gid;
		m.uid = DataCenter.getDataCenter().getUserID();
		m.groupName = que.groupName;
		mDatas.add(0, m);
		notifyItemInserted(0);
	}
}
