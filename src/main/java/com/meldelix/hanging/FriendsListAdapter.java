/*
 * A ListView adapter for a friends list backed by a ContactsDataSource in Play or Invite mode.
 * Every data source query is told whether the mode is Play. getItemViewType chooses among divider
 * rows, friend rows and a single placeholder shown when there are no contacts, and getView fills
 * each row through a view holder stored under a tag key. Friend rows show a rounded profile
 * picture loaded through the Facebook facade with friendsSource as the listener, a last-played
 * message, and a badge for invited contacts.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class FriendsListAdapter extends BaseAdapter {
	/**
	 * Must be set before the list asks for view types, since getItemViewType reads it directly.
	 * While it is null, getCount returns 0.
	 */
	protected ContactsDataSource dataSource;
	protected FriendsListMode mode = FriendsListMode.Play;
    /**
     * Written by setLoading and read in getView, both under this adapter's lock.
     */
    protected boolean loading;
    protected final ImageLoadListener friendsSource;

	/**
	 * The context argument is not kept. getView takes its context from the parent or from the
	 * recycled view.
	 */
	public FriendsListAdapter(Context context, ImageLoadListener source) {
        friendsSource = source;
    }

    public ContactsDataSource getDataSource() {
        return dataSource;
    }
    
    public ImageLoadListener getFriendsSource() {
		return friendsSource;
	}

	public void setDataSource(ContactsDataSource dataSource) {
        this.dataSource = dataSource;
    }
    
	public void setMode(FriendsListMode newMode) {
		// The old mode is compared before it is overwritten, so setting the same mode causes no
		// refresh.
		boolean upd = (newMode != mode);
		mode = newMode;
		if (upd)
			this.notifyDataSetChanged();
	}
	
	public FriendsListMode getMode() {
		return mode;
	}

	@Override
	public int getCount() {
        int count = 0;
        if (dataSource != null) {
            // With a data source but no contacts, the count is 1, which leaves room for the
            // placeholder row. For example, 0 contacts give 1 row and 5 contacts give 5 rows.
            count = dataSource.getContactCount(mode == FriendsListMode.Play);
            if (count == 0)
                count = 1;
        }

		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, and getItem exposes no row objects.
		return position;
	}
	
	@Override
	public View getView(int position, View possibleView, ViewGroup parent) {
        int type = getItemViewType(position);
        FriendsRowType rowType = FriendsRowType.fromViewType(type);
        Context c = null;
        View view = possibleView;
        // The parent's context is preferred. If there is neither a parent nor a recycled view, c
        // stays null.
        if (parent != null) {
            c = parent.getContext();
        } else if (view != null) {
            c = view.getContext();
        }
                                                                                         
        // The placeholder is inflated fresh on each call and ignores any recycled view.
        if (rowType == FriendsRowType.No_Friends) {
            view = View.inflate(c, LayoutResourceIds.no_fb_friends_cell, null);          
        } else {
            // A row is built only when nothing was recycled. ListView hands back a view of the
            // same view type, so the holder class matches the row type.
            boolean needsNew = (view == null);
            if (needsNew) {
                if (rowType == FriendsRowType.Divider) {
                    // With no contacts for the mode, the divider becomes an empty view with no
                    // holder and is returned at once.
                    if (!dataSource.hasContacts(mode == FriendsListMode.Play))
                        return View.inflate(c, LayoutResourceIds.empty_view, null);
                    view = View.inflate(c, getDividerLayout(), null);
                    DividerViewHolder2 dvh = new DividerViewHolder2();
                    dvh.dividerText = (TextView) view.findViewById(ViewIds.text_facebook_divider);
                    view.setTag(IntegerResourceIds.tag_view_holder, dvh);
                } else {
                    view = View.inflate(c, getCellLayout(), null);
                    FriendViewHolder fvh = new FriendViewHolder();
                    fvh.nameText = (TextView) view.findViewById(ViewIds.text_name);
                    fvh.profileImage = (ImageView) view.findViewById(ViewIds.image_profile);
                    fvh.messageText = (TextView) view.findViewById(ViewIds.text_message);
                    fvh.newBadge = (ImageView) view.findViewById(ViewIds.image_new);
                    view.setTag(IntegerResourceIds.tag_view_holder, fvh);
                }
            }
            
            if (rowType == FriendsRowType.Divider) {
                if (!dataSource.hasContacts(mode == FriendsListMode.Play)) {
                    view = View.inflate(c, LayoutResourceIds.empty_view, null);
                    return view;
                }
                // A recycled divider view can be the holder-less empty view returned earlier. Its
                // empty_cell child marks it, and a real divider layout replaces it.
                if (view.findViewById(ViewIds.empty_cell) != null) {
                    view = View.inflate(c, getDividerLayout(), null);
                    DividerViewHolder2 dvh = new DividerViewHolder2();
                    dvh.dividerText = (TextView) view.findViewById(ViewIds.text_facebook_divider);
                    view.setTag(IntegerResourceIds.tag_view_holder, dvh);
                }
                
                // Get the divider
                String dividerString = dataSource.getContactLabel(position, mode == FriendsListMode.Play);
                // Now get the cached views
                DividerViewHolder2 dvh = (DividerViewHolder2) view.getTag(IntegerResourceIds.tag_view_holder);
                // Set the label
                if (dvh.dividerText != null) {
                	// The label "0" shows the localized new text instead of the raw label.
                	if (dividerString.equals("0")) {
                		dvh.dividerText.setText(c.getString(StringResourceIds.txt_new));
                	} else {
                		dvh.dividerText.setText(dividerString);
                	}
                    dvh.dividerText.setVisibility(View.VISIBLE);
                }
            } else {
                // Handle a regular row type
                // Now get the cached views
                FriendViewHolder fvh = (FriendViewHolder) view.getTag(IntegerResourceIds.tag_view_holder);
                // Fill in the row
                if (fvh.nameText != null) {
                    ContactUser user = dataSource.getContact(position, mode == FriendsListMode.Play);
                    // For a missing contact, the recycled row's name and picture are cleared, and
                    // the image tag is reset to 0L.
                    if (user == null) {
                        fvh.nameText.setText("");
                        fvh.profileImage.setImageBitmap(null);
                        fvh.profileImage.setTag(0L);
                    } else {
                        fvh.nameText.setText(user.getName());
                        // The lock is the one setLoading takes. The image view is tagged with the
                        // contact id whose picture it shows.
                        synchronized(this) {
                            if (fvh.profileImage != null) {
                                FacebookFacade fb = ServiceLocator.getFacebookFacade();
                                if (loading) {
                                    Bitmap bm = fb.loadProfilePicture(c, user.getId(), false, friendsSource, false);
                                    bm = RoundedBitmapUtils.roundBitmap(bm, false);
                                    fvh.profileImage.setImageBitmap(bm);
                                    fvh.profileImage.setTag(user.getId());
                                } else {
                                    Bitmap bm = fb.loadProfilePicture(c, user.getId(), false, friendsSource, false);
                                    bm = RoundedBitmapUtils.roundBitmap(bm, false);
                                    fvh.profileImage.setImageBitmap(bm);
                                    fvh.profileImage.setTag(user.getId());
                                }
                            }
                        }
                    }
                    // The last-invited date and the invite flag are queried even when user is
                    // null.
                    Date lastInvited = dataSource.getLastInvited(user);
                    // In Invite mode the flag is always false, so the new badge appears only in
                    // Play mode.
                    boolean isInvited = (mode == FriendsListMode.Play) ? dataSource.isInvited(user) : false;
                    if (fvh.messageText != null) {
                    	if (mode == FriendsListMode.Play) {
                        	if (lastInvited != null) {
                                final long t = lastInvited.getTime();
                        		Calendar now = Calendar.getInstance();
                        		long delta = now.getTimeInMillis() - t;
                        		// Integer division truncates to whole days. For example, 36 or 47
                        		// hours give 1 and show yesterday, and 14 days gives the
                        		// over-two-weeks text. A future date gives a negative count, which
                        		// also falls to that last text.
                        		long days = delta / (24 * 60 * 60 * 1000);
                        		if (days == 0) {
                        			fvh.messageText.setText(c.getString(StringResourceIds.txt_last_played_today));
                        		} else if (days == 1) {
                        			fvh.messageText.setText(c.getString(StringResourceIds.txt_last_played_yesterday));
                        		} else if (days >= 2 && days <= 13) {
                        			fvh.messageText.setText(c.getString(StringResourceIds.txt_last_played_n_days_ago_1, days));
                        		} else {
                        			fvh.messageText.setText(c.getString(StringResourceIds.txt_last_played_over_two_weeks_ago));
                        		}
                        	} else {
                        		fvh.messageText.setText(StringResourceIds.txt_invite_to_play_now);
                        	}
                    	} else {
                    		fvh.messageText.setText(StringResourceIds.txt_invite_to_play_now);
                    	}
                    }
                    if (fvh.newBadge != null) {
                        fvh.newBadge.setVisibility(isInvited ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
		return view;
	}

    protected int getDividerLayout() {
        return LayoutResourceIds.facebook_contacts_divider;
    }

    protected int getCellLayout() {
        return LayoutResourceIds.facebook_contacts_cell;
    }
	
	@Override
	public int getViewTypeCount() {
		// There are three view types, one per FriendsRowType constant.
		return FriendsRowType.values().length;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A row is a friend by default. With no contacts, every position is a placeholder, and a
		// position for which the data source's isSelected is true becomes a divider.
		int ret = FriendsRowType.Friend.ordinal();
        if (dataSource.getContactCount(mode == FriendsListMode.Play) == 0) {
            ret = FriendsRowType.No_Friends.ordinal();
        } else if (dataSource.isSelected(position, mode == FriendsListMode.Play)) {                              
            ret = FriendsRowType.Divider.ordinal();
        }
		return ret;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Every row is enabled, including dividers and the placeholder.
		FriendsRowType rowType = FriendsRowType.fromViewType(getItemViewType(position));
		switch(rowType) {
			default: {
				return true;
			}
		}
	}

	public synchronized void setLoading(boolean loading) {
		this.loading = loading;
	}
}
