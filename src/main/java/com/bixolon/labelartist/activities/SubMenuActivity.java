/*
 * Lists the label subcategories for the label kind Common currently records, and opens
 * LabelListActivity for the row the user taps. menuSetData builds rows from paired string and icon
 * resource arrays, and settingMenu hands them to a MenuRecyclerviewAdapter. The adapter's click
 * callback maps the tapped position to a LabelType and LabelSubType and passes both as intent
 * extras. The same Common value titles the action bar, so it must be set before this activity
 * starts. ButterKnife.bind must run before settingActionBar and settingMenu, since both use bound
 * views.
 */
package com.bixolon.labelartist.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.adapter.MenuRecyclerviewAdapter;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.custom.LabelSubType;
import com.bixolon.labelartist.editor.custom.LabelType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SubMenuActivity extends BaseActivity {

  @BindView(R.id.ivHistoryBack)
  ImageView ivHistoryBack;
  @BindView(R.id.tvActionBarTitle)
  TextView tvActionBarTitle;
  @BindView(R.id.edit_menu)
  ImageView editMenu;
  @BindView(R.id.sub_menu_recycler)
  RecyclerView subMenuRecycler;

  /**
   * Kept as a field but only used while settingMenu runs.
   */
  private MenuRecyclerviewAdapter menuRecyclerviewAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sub_menu);
    ButterKnife.bind(this);

    settingActionBar();
    settingMenu();
  }

  private void settingMenu() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    subMenuRecycler.setLayoutManager(layoutManager);
    subMenuRecycler.setItemAnimator(new DefaultItemAnimator());

    // Row order here fixes the positions that the click callback maps to subtypes.
    ArrayList<HashMap<String, Object>> items = menuSetData();

    menuRecyclerviewAdapter =
        new MenuRecyclerviewAdapter(
            this,
            items,
            new MenuRecyclerviewAdapter.RecyclerViewClickListener() {
              @Override
              public void recyclerViewListClicked(View v, int position, String text) {

                // Both start as null. A position not covered by the switches, or a label kind that
                // is neither theme nor collection, sends null extras to LabelListActivity.
                LabelType labelType = null;
                LabelSubType labelSubType = null;

                if (Common.getInstance()
                    .getCurrentEditLabelKind()
                    .equals(Common.getInstance().THEME_LABEL)) {
                  labelType = LabelType.THEME;
                  // Positions follow the order of R.array.theme_label_menu; for example, tapping
                  // the third row gives position 2 and FRESH. Reordering that array changes which
                  // subtype each row opens.
                  switch (position) {
                    case 0:
                      labelSubType = LabelSubType.WAREHOUSE;
                      break;
                    case 1:
                      labelSubType = LabelSubType.ORDER;
                      break;
                    case 2:
                      labelSubType = LabelSubType.FRESH;
                      break;
                    case 3:
                      labelSubType = LabelSubType.PRICE;
                      break;
                    case 4:
                      labelSubType = LabelSubType.ADDRESS;
                      break;
                    case 5:
                      labelSubType = LabelSubType.SHIPPING;
                      break;
                    case 6:
                      labelSubType = LabelSubType.NAMETAG;
                      break;
                    case 7:
                      labelSubType = LabelSubType.TITLE;
                      break;
                    case 8:
                      labelSubType = LabelSubType.ETC;
                      break;
                    default:
                      break;
                  }
                } else if (Common.getInstance()
                    .getCurrentEditLabelKind()
                    .equals(Common.getInstance().COLLECTION_LABEL)) {
                  labelType = LabelType.COLLECTION;
                  // Only the first two collection rows map to a subtype; position 2 or higher
                  // leaves labelSubType null while labelType is COLLECTION.
                  switch (position) {
                    case 0:
                      labelSubType = LabelSubType.NOTICE;
                      break;
                    case 1:
                      labelSubType = LabelSubType.EVENT;
                      break;
                    default:
                      break;
                  }
                }

                Intent intent = new Intent(SubMenuActivity.this, LabelListActivity.class);
                // Both enums travel as extras under the keys "LabelType" and "LabelSubType", which
                // the receiver has to read with the same names.
                intent.putExtra("LabelType", labelType);
                intent.putExtra("LabelSubType", labelSubType);
                startActivity(intent);
              }
            });
    subMenuRecycler.setAdapter(menuRecyclerviewAdapter);
  }

  /**
   * @return data for settings Menu in this Activity
   */
  private ArrayList<HashMap<String, Object>> menuSetData() {
    ArrayList<HashMap<String, Object>> list = new ArrayList<>();

    // Any kind other than THEME_LABEL falls through to the collection arrays here, whereas the
    // click callback tests COLLECTION_LABEL explicitly.
    if (Common.getInstance()
        .getCurrentEditLabelKind()
        .equals(Common.getInstance().THEME_LABEL)) {
      // list
      ArrayList<String> items =
          new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.theme_label_menu)));
      // icons
      TypedArray icons = getResources()
          .obtainTypedArray(R.array.theme_label_menu_image);

      // The text array drives the loop, so the icon array needs at least as many entries.
      // getResourceId yields -1 for an index with no resource, and getDrawable cannot resolve that
      // id.
      for (int i = 0; i < items.size(); i++) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("text", items.get(i));
        hashMap.put("image",
                    getResources().getDrawable(icons.getResourceId(i, -1)));
        // Inserting at index i is the same as appending, because the list grows by exactly one
        // entry per pass.
        list.add(i, hashMap);
      }
      // The TypedArray is recycled only after every icon id has been read from it; it must not be
      // used afterwards.
      icons.recycle();
    } else {
      // list
      ArrayList<String> items =
              new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.label_collection_menu)));
      // icons
      TypedArray icons = getResources()
              .obtainTypedArray(R.array.label_collection_menu_image);

      for (int i = 0; i < items.size(); i++) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("text", items.get(i));
        hashMap.put("image",
                    getResources().getDrawable(icons.getResourceId(i, -1)));
        list.add(i, hashMap);
      }
      icons.recycle();
    }
    return list;
  }

  private void settingActionBar() {
    // Both the history-back and edit icons are hidden on this screen.
    ivHistoryBack.setVisibility(View.GONE);
    editMenu.setVisibility(View.GONE);
    // The title shows the raw label-kind string taken from Common.
    tvActionBarTitle.setText(Common.getInstance().getCurrentEditLabelKind());
  }

  @OnClick({R.id.edit_title_back})
  void onClickEventListener(View view) {
    // Only edit_title_back is bound to this handler, so the switch has a single case.
    switch (view.getId()) {
      case R.id.edit_title_back:
        onBackPressed();
        break;
    }
  }
}
