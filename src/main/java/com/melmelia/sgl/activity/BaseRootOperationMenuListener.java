/*
 * Click handler that opens ListDialogActivity as a more-operations menu with two entries, create
 * story first and story build second, and waits for the choice under request code 45.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class BaseRootOperationMenuListener implements View.OnClickListener {

    final BaseRootActivity activity;

    BaseRootOperationMenuListener(BaseRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 显示更多操作菜单
        Intent intent = new Intent(activity, ListDialogActivity.class);
        intent.putExtra("INT_DLG_NORMAL_TITLE", R.string.str_more_operation);
        // The entries are resolved to strings here because the list is passed as a String array
        // under STR_ARRAY_DLG_LIST_CONTENT, while the title goes as a resource id.
        intent.putExtra(
                "STR_ARRAY_DLG_LIST_CONTENT",
                new String[]{activity.getString(R.string.str_create_story), activity.getString(R.string.str_story_build)});
        activity.startActivityForResult(intent, 45);
    }
}
