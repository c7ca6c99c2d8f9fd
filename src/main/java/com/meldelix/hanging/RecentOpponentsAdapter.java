/*
 * Lists recent opponents from an OpponentItemSource. Each item reports through getViewType, read
 * as a RowType ordinal, whether it is a divider or an opponent row. Counts and items come only
 * from the source set by setSource; with none set, the list is empty. Opponent rows show the
 * Facebook profile picture when one loads, and otherwise a blank letter tile with the item's
 * letter and avatar tag drawn in a font loaded once from assets.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFUser;

public class RecentOpponentsAdapter extends BaseAdapter
{
  protected final ImageLoadListener dataProvider;
  protected final Context context;
  private OpponentItemSource source;

  /**
   * Loaded the first time a letter tile is needed, then reused for every later row.
   */
  private Typeface typeface;

  @Override
  public Object getItem(int i)
  {
    return this.getOpponentAt(i);
  }

  public RecentOpponentsAdapter(Context context, ImageLoadListener dataProvider)
  {
    this.context = context;
    this.dataProvider = dataProvider;
  }

  public void setSource(OpponentItemSource source)
  {
    this.source = source;
  }

  /**
   * Zero without a source, so no row is requested before setSource.
   */
  @Override
  public int getCount()
  {
    return this.source != null ? this.source.getCount() : 0;
  }

  public RecentOpponentItem getOpponentAt(int position)
  {
    return this.source != null ? this.source.getItem(position) : null;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  /**
   * Inflates a divider or opponent cell when no recycled view is given, stores its holder under
   * tag_view_holder, then binds the item. A recycled view is assumed to match the row type, which
   * holds because getItemViewType reports the same item.getViewType() value.
   */
  @Override
  public View getView(int position, View recycledView, ViewGroup parent)
  {
    RecentOpponentItem item = this.getOpponentAt(position);
    // fromOrdinal returns null for an unknown view type, which sends the row down the opponent
    // path.
    RowType rowtype = RowType.fromOrdinal(item.getViewType());
    View cell = recycledView;
    if (cell == null)
    {
      if (rowtype == RowType.Divider)
      {
        cell = View.inflate(this.context, R.layout.recent_opponents_divider, null);
        RecentOpponentDividerHolder dvh = new RecentOpponentDividerHolder();
        dvh.titleText = (TextView) cell.findViewById(R.id.text_recent_opponents_divider);
        cell.setTag(R.integer.tag_view_holder, dvh);
      }
      else {
        cell = View.inflate(this.context, R.layout.recent_opponents_cell, null);
        RecentOpponentViewHolder cvh = new RecentOpponentViewHolder();
        cvh.nameText = (TextView) cell.findViewById(R.id.text_name);
        cvh.profileImage = (ImageView) cell.findViewById(R.id.image_profile);
        cvh.messageText = (TextView) cell.findViewById(R.id.text_message);
        cvh.letterText = (TextView)cell.findViewById(R.id.letter_text);
        cvh.letterValue = (TextView)cell.findViewById(R.id.letter_value);
        cell.setTag(R.integer.tag_view_holder, cvh);
      }
    }

    if (rowtype == RowType.Divider)
    {
      RecentOpponentDividerHolder dvh = (RecentOpponentDividerHolder) cell.getTag(R.integer.tag_view_holder);
      if (dvh.titleText != null)
      {
        dvh.titleText.setText(item.getDividerText());
        dvh.titleText.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      RecentOpponentViewHolder cvh = (RecentOpponentViewHolder) cell.getTag(R.integer.tag_view_holder);
      if (cvh.nameText != null)
      {
        WFUser user = item.getUser();
        // A null user blanks the row: no name or picture, hidden letter and status views with
        // their tags cleared, and the picture tagged 0L.
        if (user == null)
        {
          cvh.nameText.setText("");
          cvh.profileImage.setImageBitmap(null);
          cvh.profileImage.setTag(new Long(0L));
          cvh.letterText.setVisibility(View.GONE);
          cvh.letterValue.setVisibility(View.GONE);
          cvh.letterText.setTag(null);
          cvh.letterValue.setTag(null);
          cvh.messageText.setVisibility(View.GONE);
        }
        else
        {
          cvh.nameText.setText(item.getDisplayName());

          if (cvh.profileImage != null)
          {
            FacebookFacade facebook = ServiceLocator.getFacebookFacade();
            Bitmap bm;

            bm = RoundedBitmapUtils.roundBitmap(facebook.loadProfilePictureChecked(this.context, user.getFacebookId(), false, false, this.dataProvider, true),false);
            // A null rounded bitmap means no picture was available, which selects the letter tile.
            if(bm == null)
            {
                // No picture found for this user, display a letter based picture.
                if(typeface == null)
                {
                    this.typeface = Typeface.createFromAsset(this.context.getApplicationContext().getAssets(), "HelveticaAndBold.ttf");
                }

                cvh.letterText.setTypeface(typeface);
                cvh.letterValue.setTypeface(typeface);

                cvh.profileImage.setImageResource(R.drawable.letterblank_shadow);
                // Items without an avatar type show "?" and an empty value.
                if(item.getAvatarType() != null)
                {
                    cvh.letterText.setText(item.getLetter());
                    cvh.letterValue.setText(item.getAvatarTag());
                }
                else
                {
                    cvh.letterText.setText("?");
                    cvh.letterValue.setText("");
                }

                cvh.letterText.setVisibility(View.VISIBLE);
                cvh.letterValue.setVisibility(View.VISIBLE);
            }
            else
            {
                cvh.profileImage.setImageBitmap(bm);
                cvh.letterText.setVisibility(View.GONE);
                cvh.letterValue.setVisibility(View.GONE);
            }

            // The Facebook id tags the picture view, and the letter views get it with the prefixes
            // letter_ and value_.
            cvh.profileImage.setTag(user.getFacebookId());
            cvh.letterText.setTag("letter_" + user.getFacebookId());
            cvh.letterValue.setTag("value_" + user.getFacebookId());
          }
          if (cvh.messageText != null)
          {
            cvh.messageText.setVisibility(View.VISIBLE);
            cvh.messageText.setText(item.getStatusText());
            // getColorResId must name a colour resource; it is resolved on every bind.
            cvh.messageText.setTextColor(this.context.getResources().getColor(item.getColorResId()));
          }
        }
      }
    }

    return cell;
  }

  /**
   * One view type per RowType constant, two in all, so getItemViewType must return 0 or 1.
   */
  @Override
  public int getViewTypeCount()
  {
    return RowType.values().length;
  }

  /**
   * Reads the item directly, so a source holding that position must already be set.
   */
  @Override
  public int getItemViewType(int position)
  {
    return this.getOpponentAt(position).getViewType();
  }
}
