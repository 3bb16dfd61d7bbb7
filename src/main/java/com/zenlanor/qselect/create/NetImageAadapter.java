/*
 * RecyclerView adapter that shows thumbnails of search-result images, each cell half the window
 * wide and sized by the image's own aspect ratio. addNetImages appends a page of results and
 * resetImages replaces them; both redraw the whole list. A tap on a cell passes the bound NetImage
 * to an optional listener.
 */
package com.zenlanor.qselect.create;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.model.NetImage;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class NetImageAadapter extends RecyclerView.Adapter<NetImageAadapter.NetImageHolder> implements View.OnClickListener{

	List<NetImage>  mNetImgs;
	LayoutInflater mInflater;
	final int DIP_1;
	private OnImgClickListener  mOnImgClickListener;
	
	public NetImageAadapter(){
		mInflater=LayoutInflater.from(QselectApplication.getInstance());
		DIP_1=WindowUtils.dp2px(1);
	}
	
	public void addNetImages(List<NetImage>  data){
		if(mNetImgs==null){
			// The first page keeps the caller's list itself, and later pages are appended into
			// that same list.
			mNetImgs=data;
		}else{
			mNetImgs.addAll(data);
		}
		notifyDataSetChanged();
	}
	
	public void resetImages(List<NetImage> data){
		mNetImgs=data;
		notifyDataSetChanged();
	}

	@Override
	public NetImageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v=mInflater.inflate(R.layout.item_netimgs, viewGroup,false);
		return new NetImageHolder(v);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return mNetImgs == null ? 0 : mNetImgs.size();
	}

	@Override
	public void onBindViewHolder(NetImageHolder netImageHolder, int position) {
		NetImage curImg=mNetImgs.get(position);
		SimpleDraweeView draweeView=netImageHolder.iv;
		// The tag holds the NetImage so onClick can find it without a position lookup.
		draweeView.setTag(curImg);
		
		// 1f forces float division, e.g. 300 wide by 600 high gives 0.5, so the cell is twice as
		// tall as it is wide.
		draweeView.setAspectRatio(1f*curImg.width/curImg.height);
		draweeView.setImageURI(Uri.parse(curImg.thumb));
	}

	@Override
	public void onClick(View v) {
		NetImage img=(NetImage) v.getTag();
		if(mOnImgClickListener!=null){
			mOnImgClickListener.onImgClick(v, img);
		}
	}
	
	
	public class NetImageHolder extends RecyclerView.ViewHolder{

		SimpleDraweeView iv;
		
		public NetImageHolder(View itemView) {
			super(itemView);
			iv=(SimpleDraweeView) itemView.findViewById(R.id.iv_img);
			FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) iv.getLayoutParams();   //设置 宽
			// Half the window width less 10 px, e.g. a 1080 px window gives 535 px cells.
			lp.width=(WindowUtils.getWindowWidth()-10)/2;
			iv.setLayoutParams(lp);  
			// The adapter is the click listener for every cell and forwards the click through
			// onClick.
			iv.setOnClickListener(NetImageAadapter.this);
		}
		
	}
	
	/**
	 * 点击事件
	 * 
	 * 
	 */
	public interface OnImgClickListener{
		public void onImgClick(View v,NetImage img);
	}
	
	public void setOnImgClickListener(OnImgClickListener l){
		mOnImgClickListener=l;
	}


}
