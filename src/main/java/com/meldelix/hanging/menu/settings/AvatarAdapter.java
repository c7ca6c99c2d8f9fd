/*
 * Abstract base for an adapter whose every row view shows three avatar images, leaving the avatar
 * count, the drawables, the item data and which indices can be picked to subclasses.
 */
package com.meldelix.hanging.menu.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldelix.hanging.R;

/**
 * Provides some default handling for display of a list of avatars in a 3-column grid
 *
 */
abstract public class AvatarAdapter extends BaseAdapter
{
  private final Context mContext;

  public AvatarAdapter(Context context)
  {
      mContext = context;
  }

  public Context getContext()
  {
      return mContext;
  }

  /**
   * Default starting selection, which subclasses may override.
   */
  public int getInitialAvatarIndex()
  {
      return 0;
  }

  @Override
  abstract public int getCount();

  @Override
  abstract public Object getItem(int position);

  @Override
  abstract public long getItemId(int position);

  /**
   * Row position p shows avatars 3p, 3p+1 and 3p+2, e.g. position 1 fills icon1 to icon3 with
   * indices 3, 4 and 5. A passed-in row is reused; otherwise a new one is inflated without a
   * parent.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
      View view = convertView;
      if (view == null)
      {
          LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          view = inflater.inflate(R.layout.avatar_item, null);
      }

      int n = position*3;
      {
          ImageView imageView = (ImageView) view.findViewById(R.id.icon1);
          configureIconView(imageView, n++);
      }
      {
          ImageView imageView = (ImageView) view.findViewById(R.id.icon2);
          configureIconView(imageView, n++);
      }
      {
          ImageView imageView = (ImageView) view.findViewById(R.id.icon3);
          configureIconView(imageView, n++);
      }
      return view;
  }

  abstract public boolean canSelectAvatarAtIndex(int index);

  /**
   * If a row layout lacks one of the icon views, that slot is simply left unset.
   */
  private void configureIconView(ImageView imageView, int index)
  {
    if (imageView != null)
    {
        imageView.setImageDrawable(getAvatarDrawable(index));
    }
  }

  protected abstract Drawable getAvatarDrawable(int index);
}
