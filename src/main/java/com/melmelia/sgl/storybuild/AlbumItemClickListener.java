/*
 * Opens the next story-building step for one album. It looks up the album at the position captured
 * when the row was bound and passes that album's image list to StoryBuilderStep2Activity under the
 * key SERIAL_MSG_MEDIA_SET.
 */
package com.melmelia.sgl.storybuild;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.storybuild.activity.StoryBuilderStep1Activity.PhotoSet;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep2Activity;

final class AlbumItemClickListener implements View.OnClickListener
{
    final AlbumListAdapter adapter;
    private final int position;
    
    AlbumItemClickListener(AlbumListAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void onClick(View v)
    {
        PhotoSet photoSet = this.adapter.albums.get(this.position);
        Intent intent = new Intent(this.adapter.activity, StoryBuilderStep2Activity.class);
        intent.putExtra("SERIAL_MSG_MEDIA_SET", photoSet.imageList);
        this.adapter.activity.startActivity(intent);
    }
}
