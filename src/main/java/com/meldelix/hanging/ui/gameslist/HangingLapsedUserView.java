/*
 * Sets up the lapsed user overlay. It inflates the layout, applies the title font, fills the user
 * list through a LapsedUserNameFormatter and wires the close and start buttons to the base
 * listeners. The close button starts invisible, and a LapsedUserViewUpdater holding it is posted
 * to run 3000 ms after initView. dismissOverlay hands its view to the base fadeIn.
 */
package com.meldelix.hanging.ui.gameslist;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.R;
import com.meldelix.hanging.LapsedUserNameFormatter;
import com.meldelix.hanging.LapsedUserViewUpdater;
import com.meldelix.hanging.LapsedUserView;

public class HangingLapsedUserView extends LapsedUserView{

    public HangingLapsedUserView(Context context) {
        super(context);
    }

    public HangingLapsedUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HangingLapsedUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView(){

        LayoutInflater inflater = LayoutInflater.from( this.getContext() );
        inflater.inflate( R.layout.lapsed_user_view, this );

        TextView title  = (TextView)findViewById( R.id.lapsed_user_title_text);
        Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), "CooperBlackStd.otf");
        title.setTypeface(font);


        // The application context is used when one exists, so the adapter does not hold this
        // view's context; with no context, null is passed.
        Context context = getContext() != null ? getContext().getApplicationContext() : getContext();
        listAdapter = new LapsedUserNameFormatter( context );


        // This view receives the adapter's check events, and the base imageCallback serves its
        // images.
        listAdapter.setCheckListener(this);
        listAdapter.setImageCache( imageCallback );
        userList = (ListView)this.findViewById( R.id.lapsed_user_list_view );
        userList.setAdapter( listAdapter );

        View closeButton = this.findViewById( R.id.lapsed_user_close_button );
        closeButton.setOnClickListener( closeClickListener );
        closeButton.setVisibility( View.INVISIBLE );

        View startButton = this.findViewById( R.id.lapsed_user_start_game_button );
        startButton.setOnClickListener( startClickListener );

        this.postDelayed( new LapsedUserViewUpdater( this, closeButton ), 3000 );
    }


    public static void dismissOverlay(View overlay){
            fadeIn(overlay);
    }

}
