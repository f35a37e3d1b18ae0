/*
 * List with a stretchable header and switchable footers. While the list sits at its top, a
 * downward drag grows the header from its default height up to twice that. Releasing while the
 * header is in its release state starts an update and notifies the scroll listener. Each footer is
 * added or removed on demand and tracked with a flag, so it is attached at most once. Several
 * fields are package-private so that helper objects built with this list, a scroll listener and a
 * task posted after each release, can reach them.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;

public class AdvancedUpdatableListView extends FastIndexListView {

	boolean useDefaultFooter = true;

	AdvancedUpdatableHeaderView header = null;
	boolean headerAdded = false;
	int headerMinHeight = 0;
	
	UpdatableFooterViewImpl footer = null;
	private View.OnClickListener footerClickListener = null;
	boolean footerAdded = false;
	
	private LastImageFooterView lastImageFooter = null;
	private boolean lastImageFooterAdded = false;
	
	private List<?> items = null;

	boolean touching = false;
	private boolean headerStretching = false;
	/**
	 * Read here as a condition: the header stretches only while this is 0. Nothing in this class
	 * assigns it.
	 */
	int scrollOffset = 0;
	private int lastTouchY = 0;

	
	SlideMenuCallback scrollListener = null;
	ListPageCallback refreshListener = null;
	
	public AdvancedUpdatableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public AdvancedUpdatableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AdvancedUpdatableListView(Context context) {
		super(context);
		initView();
	}

	private void initView(){
		this.disable();
		
		footer = new UpdatableFooterViewImpl(getContext());
		
		lastImageFooter = new LastImageFooterView(getContext());
		
		// On older platforms footers can only be added before setAdapter. This hidden,
		// non-selectable one-pixel footer is added at construction so the real footers can be
		// added and removed later.
		View view = new View(getContext());
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				1));
		view.setVisibility(View.GONE);
		this.addFooterView(view, null, false);
		
		setOnScrollListener(new AdvancedListScrollListener(this));
		if(!useDefaultFooter){
			footerClickListener = new AdvancedListFooterClickListener(this);
			footer.setOnClickListener(footerClickListener);
		}
	}
	
	public final void init(){
		if(headerAdded){
			this.header.resetState();
		}
	}
	
	/**
	 * Only the first non-null header is taken, and later calls are ignored. Its default height
	 * becomes the minimum stretch height, and it is added as a non-selectable header.
	 */
	public final void setHeaderView(AdvancedUpdatableHeaderView headerView){
		//添加列表头
		if(!headerAdded && headerView != null){
			this.header = headerView;
			headerAdded = true;
			headerMinHeight = header.getDefaultHeight();
			this.addHeaderView(header, null, false);
		}
	}
	
	public final void setRefreshListener(ListPageCallback listener){
		this.refreshListener = listener;
	}
	
	public final void setScrollListener(SlideMenuCallback listener){
		this.scrollListener = listener;
	}
	
	public final void setItems(List<?> items){
		this.items = items;
	}
	
	public final void setFooterVisible(boolean visible){
		if(visible){
			if(!footerAdded){
				addFooterView(footer, null, false);
			
				footerAdded = true;
			}
			
		}else{
			if(footerAdded){
				removeFooterView(footer);
				footerAdded = false;
			}
		}
	}

	public final void invalidateIndex(){
		footer.hideLoading();
	}
	
	public final void setLastImageFooterVisible(boolean visible){
		if(visible){
			if(!lastImageFooterAdded){
				addFooterView(lastImageFooter, null, false);
				lastImageFooterAdded = true;
			}
			
		}else{
			if(lastImageFooterAdded){
				removeFooterView(lastImageFooter);
				lastImageFooterAdded = false;
			}
		}
	}
	
	/**
	 * Needs both a header and a scroll listener, and leaves an update already in progress alone.
	 * Jumping to position 0 brings the header into view before onShow is sent.
	 */
	public final void startRefresh(){
		if(headerAdded && scrollListener != null){
			if(!header.isUpdating()){
				header.setUpdating();
				this.setSelection(0);
				scrollListener.onShow();
			}
		}
	}
	
	public final void resetLastImageFooter(){
		lastImageFooter.reset();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The down position is recorded here too, because a child may consume the down event and
		// onTouchEvent would then never see it.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			touching = true;
			lastTouchY = (int)event.getY();
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a header, every event goes straight to the base list.
		if(headerAdded){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				touching = true;
				lastTouchY = (int)event.getY();
			}else if(event.getAction() == MotionEvent.ACTION_MOVE){
			touching = true;
			int y = (int)event.getY();
			// stretch the header while the list is at its top
			if(headerAdded && scrollOffset == 0 &&
					((header.getTop() == 0) || headerStretching)){
				// The header grows by the finger's vertical move since the last event, clamped
				// between its default height and double that. Example: default 100, current height
				// 150 and a 70-pixel downward move give 220, which is clamped to 200.
				ViewGroup.LayoutParams param = header.getLayoutParams();
				if(param != null){
					// Once stretching has started it continues even after the header's top leaves
					// 0, until the finger lifts.
					headerStretching = true;
					int lastHeaderHeight = param.height;
					
					param.height +=  y - lastTouchY;
					if(param.height > headerMinHeight << 1){
						param.height = headerMinHeight << 1;
					}else if(param.height < headerMinHeight){
						param.height = headerMinHeight;
					}
					// Layout and the subclass redraw run only when the clamped height has changed.
					if(param.height != lastHeaderHeight){
						header.setLayoutParams(param);
						header.applyHeight(param.height);
					}
				}
			}
			// Updated on every move, even without a stretch, so the next delta is measured from
			// here.
			lastTouchY = y;
		}else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			headerStretching = false;
			if(touching){
				touching = false;
				// An update starts only when the gesture was tracked as a touch and the header
				// ends in its release state.
				if(header.isReleaseState() && scrollListener != null){
					header.setUpdatingFromRelease();
					scrollListener.onShow();
				}
				
			}

			if(headerAdded){
				// Posted so that it runs after the base list has handled this event.
				this.post(new AdvancedListSmoothScrollTask(this));
				
			}
		}}
		
			return super.onTouchEvent(event);
	}
	
	
}
