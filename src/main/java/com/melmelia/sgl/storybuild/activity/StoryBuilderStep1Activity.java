/*
 * Recursively walks a storage path and turns each non-hidden directory that directly holds image
 * files into a PhotoSet. Each set's images are sorted with ImageTimeComparator and the set is
 * added to photoSets, with paths containing DCIM put at the front. onCreate builds the album list,
 * whose AlbumListAdapter is bound to displayedSets. When storage is available, it shows a progress
 * dialog and hands that dialog and this activity to a LoadPhotosRunnable on a new thread. A finish
 * broadcast closes the screen, and collectImages checks isFinishing on every call, so a scan still
 * running stops adding sets.
 */
package com.melmelia.sgl.storybuild.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseActivity;
import com.melmelia.sgl.storybuild.AlbumListAdapter;
import com.melmelia.sgl.utils.AppUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 选择相册
 */
public class StoryBuilderStep1Activity extends BaseActivity {

    /**
     * 图片
     */
    public static class ImageObject implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Absolute path of one image file, as returned by the file branch of collectImages.
         */
        public String imagePath;

        /**
         * lastModified of the image file itself, in milliseconds since the epoch.
         */
        public long time;
    }

    /**
     * 图片集
     */
    public static class PhotoSet implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Directory path; collectImages always gives it a trailing "/".
         */
        public String path;

        /**
         * When built by collectImages this is never empty and holds only the images directly
         * inside path, not those in subfolders.
         */
        public ArrayList<ImageObject> imageList;
    }

    /**
     * 图片列表
     */
    ArrayList<PhotoSet> photoSets;

    /**
     * List the AlbumListAdapter displays; it is a separate list from photoSets, which
     * collectImages fills.
     */
    ArrayList<PhotoSet> displayedSets;

    private ListView listView;

    AlbumListAdapter adapter;

    /**
     * 收集图片
     * @param path 文件或目录路径
     * @return 文件路径
     */
    public final String collectImages(String path) {

        // 当前Activity已finish（在广播接收方法执行）则退出图片查找
        if (isFinishing()) {
            // Every nested call hits this check too, so once finishing, the whole walk returns
            // null up the chain and adds no further sets.
            return null;
        }

        File rootDir = new File(path);

        if (rootDir.isHidden()) { // 隐藏文件，直接忽略
            // A hidden folder is dropped together with its whole subtree, and a hidden file is
            // never counted.
            return null;
        }

        else if (rootDir.isDirectory()) {
            // listFiles gives null for an unreadable directory, which the null check below skips.
            File[] files = rootDir.listFiles();
            if (files != null) {
                // Created lazily so folders without images allocate no list.
                ArrayList<ImageObject> imageList = null;
                for (File file : files) {
                    // The recursion returns a path only for an image file; a subdirectory returns
                    // null but may already have added its own PhotoSet, so child folders land in
                    // photoSets before their parent.
                    String filePath = collectImages(file.getAbsolutePath());
                    if (filePath != null) {
                        if (imageList == null) {
                            imageList = new ArrayList<ImageObject>();
                        }

                        ImageObject imageObj = new ImageObject();
                        imageObj.time = file.lastModified();
                        imageObj.imagePath = filePath;

                        imageList.add(imageObj);
                    }
                }

                if (imageList != null && !imageList.isEmpty()) {

                    // 按图片时间排序
                    Collections.sort(imageList, new ImageTimeComparator(this));

                    PhotoSet photoSet = new PhotoSet();

                    // Example: "/sdcard/DCIM/Camera" becomes "/sdcard/DCIM/Camera/", which
                    // contains "DCIM" and so is inserted at index 0.
                    if (!path.endsWith("/")) {
                        photoSet.path = path + "/";
                    }
                    else {
                        photoSet.path = path;
                    }

                    photoSet.imageList = imageList;

                    // DCIM目录置首
                    if (photoSet.path != null && photoSet.path.contains("DCIM")) {
                        // Each later DCIM set goes in front of the earlier ones, so the last one
                        // found ends up first.
                        photoSets.add(0, photoSet);
                    }
                    else {
                        photoSets.add(photoSet);
                    }
                }
            }
        }

        else {
            String filePath = rootDir.getAbsolutePath();
            String fileEnd = rootDir.getName();
            // Takes the text after the last dot, so "a.b.PNG" gives "PNG" and fails the
            // lowercase-only test below; a name with no dot makes lastIndexOf return -1, so the
            // whole name is compared.
            fileEnd = fileEnd.substring(fileEnd.lastIndexOf(".") + 1);
            if ((fileEnd.equals("jpg") || fileEnd.equals("jpeg") || fileEnd.equals("bmp") || fileEnd.equals("gif") || fileEnd
                    .equals("png"))) {
                return filePath;
            }
        }

        return null;
    }

    /**
     * 处理广播消息
     */
    @Override
    public final void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        String action = intent.getAction();
        if (action.equals("BROADCAST_FINISH_BATCH_ACTIVITIES")) {
            finish();
        }
    }

    /**
     * 处理窗口创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (needsSplashRedirect()) {
            finish();
            return;
        }

        setContentView(R.layout.story_build_step_1);

        TextView titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText(R.string.str_select_album);

        final Button backButton = (Button) this.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new Step1FinishListener(this));

        // Both lists exist before the adapter is built and before the loader thread starts, so
        // collectImages never meets a null photoSets.
        displayedSets = new ArrayList<PhotoSet>();
        photoSets = new ArrayList<PhotoSet>();
        listView = (ListView) this.findViewById(R.id.list);
        adapter = new AlbumListAdapter(this, displayedSets);
        listView.setAdapter(adapter);

        if (!AppUtil.isStorageAvailable()) {
            Toast.makeText(this, R.string.str_no_sdcard, Toast.LENGTH_SHORT).show();
        }

        else {
            ProgressDialog progressDialog = new ProgressDialog(this);
            // Keeps the dialog up while loading runs; the dialog object itself is handed to the
            // runnable below.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setMessage(getString(R.string.str_loading));
            progressDialog.show();

            Thread thread = new Thread(new LoadPhotosRunnable(this, progressDialog));
            thread.start();
        }
    }
}
