/*
 * Inflates a vertical slider into the given container, scales a pointer image to the container's
 * width and places it by its top margin. When touch is enabled at construction, a touch on the
 * touch area clamps the finger's Y so the pointer stays inside the container, stores that pixel
 * offset in nPosition, then passes the event to any listener set through setOnTouchListener.
 * getPosition and setPosition convert between that offset and a percent of nTotalLength, and
 * release frees the bitmap, so it must come last.
 */
package com.main.gridloader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.casio.exilimlink.R;

public class VerticalSeekBar{
	
	private LinearLayout pointer = null ;
	private Button touchArea = null ;
	
	private BitmapDrawable zoom_seek_pointer = null ;
	
	private ViewGroup contentLayout = null ;
	
	private int nPosition = 0 ;
	
	private int nTotalLength = 0 ;
	
	private OnTouchListener onTouchHandle = null ;
	
	public VerticalSeekBar(Context context, ViewGroup layout, int sourceId, boolean bTouchOn){
		contentLayout = layout ;
		
		LayoutInflater inflater = LayoutInflater.from(context) ;
		View convertView = inflater.inflate(R.layout.style_vertical_seekbar, null) ;
		layout.addView(convertView) ;
		
		zoom_seek_pointer = new BitmapDrawable(context.getResources().openRawResource(sourceId)) ;
		
		pointer = (LinearLayout)convertView.findViewById(R.id.vertical_seekbar_style_pointer) ;
		
		// Reads the container's current size, so the container must already be laid out; e.g.
		// width 60 and a 30x20 image give ratio 2 and a pointer 40 high.
		float ratio = (float)layout.getWidth() / zoom_seek_pointer.getIntrinsicWidth() ;
		
		ViewGroup.LayoutParams layoutParam = pointer.getLayoutParams() ;
		layoutParam.width = layout.getWidth() ;
		layoutParam.height = (int)(zoom_seek_pointer.getIntrinsicHeight() * ratio) ;
		pointer.setBackgroundDrawable(zoom_seek_pointer) ;
		pointer.setLayoutParams(layoutParam) ;
		
		// Travel range of the pointer's top edge: a container 400 high with a pointer 40 high
		// gives 360.
		nTotalLength = contentLayout.getHeight() - layoutParam.height ;
		
		touchArea = (Button)convertView.findViewById(R.id.vertical_seekbar_style_touch_area) ;
		if(bTouchOn){
			touchArea.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN || event.getAction()==MotionEvent.ACTION_MOVE){
						float positionY = event.getY() ;
						// Centres the pointer on the finger, clamped: with pointer 40 and
						// container 400, y=10 gives 0, y=390 gives 360 and y=200 gives 180.
						if(positionY < (pointer.getHeight()/2)){
							positionY = 0 ;
						}else if(positionY > (contentLayout.getHeight()-(pointer.getHeight()/2))){
							positionY = contentLayout.getHeight()-pointer.getHeight() ;
						}else{
							positionY -= pointer.getHeight()/2 ;
						}
						
						nPosition = (int)positionY ;
						
						ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(pointer.getLayoutParams()) ;
						margin.setMargins(0, (int)positionY, 0, 0) ;
						
						RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(margin) ;
						pointer.setLayoutParams(relativeLayoutParams) ;
					}
					
					if(event.getAction()==MotionEvent.ACTION_UP){
					}
					
					if(onTouchHandle!=null){
						onTouchHandle.onTouch(v, event) ;
					}
					
					// Returning false lets the button's own touch handling run as well.
					return false;
				}
				
			}) ;
		}
	}
	
	public void setOnTouchListener(OnTouchListener onTouchListener){
		onTouchHandle = onTouchListener ;
	}
	
	public int getPosition(){
		// Integer percent, truncated: 180 of 360 gives 50; it divides by nTotalLength, so the
		// container must be taller than the pointer.
		return (nPosition*100)/nTotalLength ;
	}
	
	public void setPosition(int nPercent){
		// nPercent is not clamped, so values outside 0 to 100 move the pointer outside the travel
		// range; 50 of 360 gives 180.
		int nRealPosition = (nTotalLength*nPercent)/100 ;
		
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(pointer.getLayoutParams()) ;
		margin.setMargins(0, nRealPosition, 0, 0) ;
		
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(margin) ;
		pointer.setLayoutParams(relativeLayoutParams) ;
		
		nPosition = nRealPosition ;
	}
	
	public void release(){
		pointer.setBackgroundDrawable(null) ;
		pointer = null ;
		
		touchArea.setOnTouchListener(null) ;
		touchArea = null ;
		
		zoom_seek_pointer.setCallback(null) ;
		// After recycling, nothing may draw this drawable, and because every field is nulled, any
		// later call on this object throws.
		zoom_seek_pointer.getBitmap().recycle() ;
		zoom_seek_pointer = null ;
		
		contentLayout = null ;
	}
	
	
}
