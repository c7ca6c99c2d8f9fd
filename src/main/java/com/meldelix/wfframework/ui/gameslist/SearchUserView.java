/*
 * A search bar made of a text field with autocomplete, a submit button and a surrounding layout,
 * inflated into this RelativeLayout. Suggestions come from a NameSuggestionSource supplied through
 * setDataSource. Submission hands the current text to the SearchSubmitListener delegate and then
 * hides the keyboard. The button, key, editor-action and layout listeners are separate classes
 * that receive this view and reach its input and submit logic through the static helpers.
 */
package com.meldelix.wfframework.ui.gameslist;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.hanging.CommonImages;
import com.meldelix.hanging.EditorActionListener;
import com.meldelix.hanging.HideKeyboardClickListener;
import com.meldelix.hanging.ImageKey;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.NameSuggestionSource;
import com.meldelix.hanging.SearchButtonClickListener;
import com.meldelix.hanging.SearchKeyListener;
import com.meldelix.hanging.SearchSubmitListener;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewStyles;

public class SearchUserView extends RelativeLayout {
  private NameSuggestionSource dataSource;
  private SearchSubmitListener delegate;

  private Button searchButton;
  private AutoCompleteTextView searchInput;
  private RelativeLayout searchLayout;

  /**
   * Static helpers give the external listener classes access to the private input field and submit
   * logic.
   */
  public static AutoCompleteTextView getSearchInput(SearchUserView view) {
    return view.searchInput;
  }

  public static void triggerSubmit(SearchUserView view) {
    view.submitSearch();
  }

  public SearchUserView(Context context) {
    super(context);
    initViews();
  }

  public SearchUserView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public SearchUserView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  /**
   * Each of the three constructors calls this once. The listener fields are already set by then,
   * because Java runs field initializers after super() and before the rest of the constructor
   * body.
   */
  private void initViews() {
    final LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflating with this view as root attaches the layout's children to it, which the
    // findViewById calls below rely on.
    inflater.inflate(LayoutResourceIds.search_user, this);

    this.searchButton = (Button) findViewById(ViewIds.button_search);
    this.searchButton.setOnClickListener(buttonClickListener);

    this.searchInput = (AutoCompleteTextView) findViewById(ViewIds.edit_search);
    this.searchInput.setOnEditorActionListener(editorActionListener);
    this.searchInput.setOnKeyListener(keyListener);

    this.searchLayout = (RelativeLayout) findViewById(ViewIds.relative_search_user);
    this.searchLayout.setOnClickListener(layoutClickListener);
    applyButtonStyle();
  }

  private void applyButtonStyle() {
    final View button = findViewById(ViewIds.button_search);
    ViewStyles.setBackground(button, (ImageKey) CommonImages.OkButton);
  }

  public NameSuggestionSource getDataSource() {
    return this.dataSource;
  }

  public SearchSubmitListener getDelegate() {
    return this.delegate;
  }

  /**
   * The adapter is built once from the names returned at this call, so later changes in the source
   * are not shown until this is called again; passing null keeps the previous adapter on the
   * field.
   */
  public void setDataSource(NameSuggestionSource dataSource) {
    this.dataSource = dataSource;
    if (this.dataSource != null) {
      final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
          LayoutResourceIds.search_user_auto_complete_list, this.dataSource.getSuggestedNames());
      this.searchInput.setAdapter(arrayAdapter);
    }
  }

  public void setDelegate(SearchSubmitListener delegate) {
    this.delegate = delegate;
  }

  /**
   * With no delegate, the text is dropped, but the keyboard is still hidden.
   */
  private void submitSearch() {
    if (this.delegate != null) {
      this.delegate.onSearchSubmitted(this, this.searchInput.getText().toString());
    }
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
  }

  /**
   * In landscape nothing happens. Otherwise toggleSoftInput switches the keyboard's visibility, so
   * calling this while the keyboard is already open can close it.
   */
  public void showKeyboard() {
    boolean isLandscape = getResources().getConfiguration().orientation ==
        Configuration.ORIENTATION_LANDSCAPE;
    if (!isLandscape) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
          Context.INPUT_METHOD_SERVICE);
      imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
  }

  /**
   * These listeners receive this view while it is still being constructed, so they must not use
   * its child views until initViews has run.
   */
  private View.OnClickListener buttonClickListener = new SearchButtonClickListener(this);
  private TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);
  private View.OnKeyListener keyListener = new SearchKeyListener(this);
  private final View.OnClickListener layoutClickListener = new HideKeyboardClickListener(this);
}
