/*
 * Paged editor for the StoryBuildObject list received as "SERIAL_MSG_STORY_BUILD_OBJ_LIST", with
 * one SlidePageView page per object. The title shows the page position, and an info bar shows the
 * object's time and place. Only the current page and its neighbours are meant to hold decoded
 * bitmaps: onCreate decodes the first two, and onPageIndex decodes neighbours and clears pages
 * further away. onCreate also collects each object's GeoPoint keyed by page index and starts a
 * request. handleMessage writes a Map of Poi results keyed the same way back onto the objects and
 * refreshes the info bar.
 */
package com.melmelia.sgl.storybuild.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.Maps;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.Poi;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.obj.StoryBuildObject;
import com.melmelia.sgl.request.GetAddressPoiParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.ImageUtil;
import com.melmelia.sgl.view.PageIndexListener;
import com.melmelia.sgl.view.SlidePageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoryBuilderStep3Activity extends BaseRequestActivity implements MessageHandler, PageIndexListener {

    /**
     * Indexed by page; imageViews and the request keys use the same index.
     */
    ArrayList<StoryBuildObject> storyObjects;

    private SlidePageView slidePageView = null;

    private TextView titleView;

    ImageButton textButton;

    LinearLayout contentFrame;

    EditText contentText;

    private Button doneButton;

    private LinearLayout infoFrame;

    private LinearLayout timeFrame;

    private TextView timeView;

    private LinearLayout geoFrame;

    private TextView geoView;

    /**
     * One ImageView per page, added in page order so index i matches storyObjects.get(i).
     */
    List<ImageView> imageViews;

    /**
     * Page shown now; handleMessage reads it to refresh the info bar.
     */
    int currentIndex;

    /**
     * Page shown before the last move; onPageIndex leaves its bitmap in place.
     */
    private int previousIndex;

    /**
     * A timestamp of -1 means no time and a null poi means no place; the whole frame hides when
     * the object is null or has neither, and otherwise each row shows only if its value is
     * present.
     */
    private void updateInfo(StoryBuildObject obj) {
        if (obj == null) {
            infoFrame.setVisibility(View.GONE);
        } else {
            if (obj.timestamp == -1 && obj.poi == null) {
                infoFrame.setVisibility(View.GONE);
            } else {
                infoFrame.setVisibility(View.VISIBLE);
                if (obj.timestamp != -1) {
                    timeFrame.setVisibility(View.VISIBLE);
                    timeView.setText(AppUtil.formatDateRelative(obj.timestamp));
                } else {
                    timeFrame.setVisibility(View.GONE);
                }
                if (obj.poi != null) {
                    geoFrame.setVisibility(View.VISIBLE);
                    geoView.setText(obj.poi.getName());
                } else {
                    geoFrame.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void onPageIndex(int index) {
        // 隐藏编辑内容框. 需要处理键盘的显示和隐藏
        contentFrame.setVisibility(View.GONE);
        // Any open text editor is closed on a page change so the panel never shows one page's text
        // over another page.
        textButton.setVisibility(View.VISIBLE);
        hideKeyboard(contentText);

        previousIndex = currentIndex;
        currentIndex = index;
        StoryBuildObject obj = storyObjects.get(index);
        updateInfo(obj);

        String content = obj.content;
        // The text button's selected state marks whether this page already has content.
        if (content == null || content.length() == 0) {
            textButton.setSelected(false);
        } else {
            textButton.setSelected(true);
        }

        // 更新标题
        int size = storyObjects.size();
        // Position is shown 1-based; page index 2 of 5 gives "3" and "5" as the format arguments.
        String title = getString(R.string.str_edit_photo, index + 1, size);
        titleView.setText(title);

        // 更新Bitmap对象, 最多携带前一张及后一张Bitmap对象
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView iv = imageViews.get(i);
            if (i == previousIndex || i == currentIndex) {
                continue;
            } else if (i - currentIndex == -1 || i - currentIndex == 1) { // 前一张及后一张
                Bitmap bitmap = ImageUtil.decodeSampledBitmap(storyObjects.get(i).fileName);
                // If decoding fails the view keeps whatever bitmap it had.
                if (bitmap != null)
                    iv.setImageBitmap(bitmap);
            } else {
                iv.setImageBitmap(null);
            }
        }
    }

    @Override
    public final void handleMessage(int type, Message message) {
        // 地址POI请求的结果
        if (type == 34 && message.what == RequestMsg.MSG_WHAT_OK) {
            RequestThread.RequestResult res = (RequestThread.RequestResult) message.obj;
            @SuppressWarnings("unchecked")
            Map<Long, Poi> poiMap = (Map<Long, Poi>) res.mAttachment;
            if (poiMap != null && !poiMap.isEmpty()) {
                // Loops over every page, not over the map, so a page whose index has no entry gets
                // poi set to null.
                for (int i = 0; i < storyObjects.size(); i++) {
                    Poi r = poiMap.get((long) i);
                    if (r != null) {
                        String name = r.getName();
                        if (name != null) {
                            // POI名称中的':'替换为空格
                            r.setName(name.replace(':', ' '));
                        }
                    }

                    // Stores r even when null, which clears any place set before.
                    storyObjects.get(i).poi = r;
                }
            }

            // Runs whenever a successful result arrives, even with an empty map, so the visible
            // page always reflects the latest state.
            updateInfo(storyObjects.get(currentIndex));
        }
    }

    @Override
    public final void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        String action = intent.getAction();

        if (action.equals("BROADCAST_FINISH_BATCH_ACTIVITIES")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (needsSplashRedirect()) {
            finish();
            return;
        }
        // setCallback receives this activity, which implements MessageHandler, before startRequest
        // runs at the end of onCreate.
        setCallback(this);
        setContentView(R.layout.story_build_step_3);
        storyObjects = (ArrayList<StoryBuildObject>) getIntent().getSerializableExtra("SERIAL_MSG_STORY_BUILD_OBJ_LIST");
        // Without objects there are no pages to build, so the screen closes before any view is
        // looked up.
        if (storyObjects == null || storyObjects.size() == 0) {
            // 出错处理
            finish();
            return;
        }

        titleView = (TextView) this.findViewById(R.id.tv_title);
        String title = getString(R.string.str_edit_photo, 1, storyObjects.size());
        titleView.setText(title);

        Button backButton = (Button) this.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new Step3FinishListener(this));

        Button rightButton = (Button) this.findViewById(R.id.btn_right);
        rightButton.setBackgroundResource(R.drawable.titlebar_button_gray_src);
        rightButton.setTextColor(getResources().getColor(R.color.solid_white));
        rightButton.setText(R.string.str_next_step);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new OpenStep4Listener(this));

        textButton = (ImageButton) this.findViewById(R.id.text);
        textButton.setOnClickListener(new EditContentListener(this));

        ImageButton rotateButton = (ImageButton) this.findViewById(R.id.rotate);
        rotateButton.setOnClickListener(new RotatePhotoListener(this));

        contentFrame = (LinearLayout) this.findViewById(R.id.content_frame);
        contentFrame.setVisibility(View.GONE);

        contentText = (EditText) this.findViewById(R.id.content_text);

        doneButton = (Button) this.findViewById(R.id.done);
        doneButton.setOnClickListener(new SaveContentListener(this));

        infoFrame = (LinearLayout) this.findViewById(R.id.info_frame);
        timeFrame = (LinearLayout) this.findViewById(R.id.time_frame);
        timeView = (TextView) this.findViewById(R.id.time);
        geoFrame = (LinearLayout) this.findViewById(R.id.geo_frame);
        geoView = (TextView) this.findViewById(R.id.geo);
        // Must come after the five info views are found above, since updateInfo uses them all.
        updateInfo(storyObjects.get(0));

        imageViews = new ArrayList<ImageView>();
        slidePageView = (SlidePageView) this.findViewById(R.id.slide_page_view);
        slidePageView.setPageListener(this);
        slidePageView.hideBottomIndicator();

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout imageContainer = null;
        ImageView iv = null;
        StoryBuildObject obj = null;
        Bitmap bitmap = null;
        for (int i = 0; i < storyObjects.size(); i++) {
            // Inflated with no parent; SlidePageView takes each container through addPage.
            imageContainer = (LinearLayout) inflater.inflate(R.layout.edit_story_build_photo_item, null);
            iv = (ImageView) imageContainer.findViewById(R.id.image);
            // Only pages 0 and 1 are decoded up front, matching the first page plus its next
            // neighbour; onPageIndex loads the rest as the user moves.
            if (i < 2) {
                obj = storyObjects.get(i);
                bitmap = ImageUtil.decodeSampledBitmap(obj.fileName);
                if (bitmap != null)
                    iv.setImageBitmap(bitmap);
            }
            imageViews.add(iv);
            slidePageView.addPage(imageContainer);
        }
        // Both indexes start at 0, so the first onPageIndex call treats page 0 as both previous
        // and current.
        currentIndex = 0;
        previousIndex = 0;
        slidePageView.setCurrentPage(0, true);

        // 保存各图片索引对应的地理坐标
        Map<Long, GeoPoint> geoPointHashMap = Maps.newHashMap();

        // 加载图片地图坐标点
        for (int i = 0, size = storyObjects.size(); i < size; i++) {
            // Skips null objects and those without a GeoPoint; with pages 0 and 2 located, the map
            // holds keys 0L and 2L only.
            if (storyObjects.get(i) == null || storyObjects.get(i).geoPoint == null)
                continue;
            // save it in local map
            geoPointHashMap.put((long) i, storyObjects.get(i).geoPoint);
        }

        // A request is sent only when at least one page has a point.
        if (!geoPointHashMap.isEmpty()) {
            GetAddressPoiParam param = RequestFactory.createRequestParam(GetAddressPoiParam.class);
            param.geoPoints = geoPointHashMap;
            startRequest(param);
        }
    }
}
