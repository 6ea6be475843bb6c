/*
 * Shows the user's saved or recently printed labels in an expandable list grouped by sub-type, and
 * lets the user open a label in the editor or delete labels. In initialization a background thread
 * reads loose ".la" files from external storage and a JSON label list, and sorts the entries into
 * child lists that follow the order of the group titles. It then hands both lists to
 * ExpandableAdapter on the UI thread. The loader, the click handlers and the delete actions all
 * share mChildList, otherArray and savedLabelList. Deleting removes entries from these lists and
 * files from storage, then rewrites the JSON list.
 */
package com.bixolon.labelartist.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionBarContainer;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.adapter.ExpandableAdapter;
import com.bixolon.labelartist.common.Common;
import com.bixolon.labelartist.editor.custom.LabelSubType;
import com.bixolon.labelartist.editor.custom.LabelType;
import com.bixolon.labelartist.editor.utils.LabelUtils;
import com.bixolon.labelartist.editor.widget.data.MotionViewData;
import com.bixolon.labelartist.model.LabelInfo;
import com.bixolon.labelartist.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SavedLabelListActivity extends BaseActivity {
	private static final Logger L = LoggerFactory.getLogger(SavedLabelListActivity.class);

	private String TAG = SavedLabelListActivity.class.getSimpleName();

	private Context mContext;
	private ExpandableAdapter mListAdapter;

	/**
	 * Group titles in display order; mChildList keeps one child list per title at the same index,
	 * and a group with nothing to show holds a list with one blank LabelInfo.
	 */
	private ArrayList<String> mGroupList = null;
	private ArrayList<ArrayList<LabelInfo>> mChildList = null;
	/**
	 * Entries parsed from this screen's JSON label list; stays null when nothing was read, and is
	 * written back to storage after a selective delete.
	 */
	private ArrayList<LabelInfo> savedLabelList;

	private Gson mGson = new Gson();
	private LabelType type;
	/**
	 * Compared against LabelType names; type is derived from it on the loader thread.
	 */
	private String typeName;

	private static final int REQUEST_LABEL_EDIT_ACTIVITY = 1111;
	/**
	 * Set when a checked entry is dropped from savedLabelList, so the success toast is shown once
	 * and then reset.
	 */
	private boolean realRemove = false;

	/**
	 * Collects labels read from ".la" files plus JSON entries that have no sub-type; it becomes
	 * the fifth group only on the saved screen.
	 */
	final ArrayList<LabelInfo> otherArray = new ArrayList<>();
	
	@BindView(R.id.actionBar) ActionBarContainer actionBar;
	@BindView(R.id.tvTitle) TextView tvTitle;
	@BindView(R.id.ivCheckAll) ImageView ivCheckAll;
	@BindView(R.id.ivBack) ImageView ivBack;
	@BindView(R.id.ivOptionMenu) ImageView ivOptionMenu;
	@BindView(R.id.rlDeleteSelection) RelativeLayout rlDeleteSelection;
	@BindView(R.id.elLabelList) ExpandableListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved_label_list);
		ButterKnife.bind(this);
		// Must hold a LabelType name, because initialization compares it with LASTEST_PRINT and
		// SAVED.
		typeName = getIntent().getStringExtra("LabelTypeName");
		mContext = this;

		initialization();
	}

	private void initialization() {
		LogService.LogD(2, TAG, "++ initialization() ++");
		tvTitle.setText(typeName.equals(LabelType.LASTEST_PRINT.name()) ?
				R.string.print_log : R.string.print_save_labels);
		ivCheckAll.setVisibility(View.GONE);

		// Files are read off the main thread; the adapter is attached only inside runOnUiThread
		// because views may be touched only from the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mGroupList = new ArrayList<>();
				mChildList = new ArrayList<>();

				// group 
				mGroupList.add(Common.getInstance().BASIC_LABEL);
				mGroupList.add(Common.getInstance().THEME_LABEL);
				mGroupList.add(Common.getInstance().COLLECTION_LABEL);
				mGroupList.add(Common.getInstance().GALLERY_LABEL);

				// Only the saved screen gets the fifth "other" group, so the printed-log screen
				// has four groups.
				if(typeName.equals(LabelType.SAVED.name()))
					mGroupList.add(Common.getInstance().OTHER_LABEL);

				// Any name other than LASTEST_PRINT is treated as SAVED when picking the JSON file
				// name.
				type = typeName.equals(LabelType.LASTEST_PRINT.name()) ? LabelType.LASTEST_PRINT : LabelType.SAVED;

				/* .la file */
				File dir = new File(Utils.getExternalLAPath());
				// The extension match ignores case, so "A.LA" is accepted. File.listFiles returns
				// null when the directory does not exist, which the next check handles.
				File[] laFiles = dir.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						return pathname.getName().toLowerCase(Locale.US).endsWith(".la");
					}
				});

				if (laFiles != null && laFiles.length > 0) {
					for (File laFile : laFiles) {
						try {
							BufferedReader reader = new BufferedReader(new FileReader(laFile.getPath()));
							String line;
							String jsonStr = "";
							// Rebuilds the whole file as one string, one line at a time, adding a
							// newline after each line.
							while ((line = reader.readLine()) != null) {
								jsonStr += line + "\n";
							}
							reader.close();

							// The same JSON is parsed twice: once as MotionViewData for the paper
							// size and once as LabelInfo for the label's own fields.
							MotionViewData motionViewData = new Gson().fromJson(jsonStr, MotionViewData.class);
							LabelInfo info = new Gson().fromJson(jsonStr, LabelInfo.class);
							String labelId = laFile.getName();
							// Cutting "/name" from the full path leaves the parent directory, e.g.
							// "/x/y/gala.la" becomes "/x/y".
							info.setLabelPath(laFile.getPath().replace("/" + labelId, ""));
							// The label id is the name without its ".la" ending, e.g. "gala.la"
							// gives "gala".
							info.setLabelId(labelId.substring(0, labelId.length() - 3));
							// Builds a display string such as "40×30 (type)" from the paper width,
							// height and type.
							info.setLabelPageSize(motionViewData.paperInfo.width + "×" + motionViewData.paperInfo.height + " (" + motionViewData.paperInfo.type + ")");
							// Marking the label OTHERS makes a click open it by path and id, and
							// makes a delete remove its ".la" file.
							info.setType(LabelType.OTHERS);
							otherArray.add(info);
						} catch (Exception ex) {
							// A file that cannot be read or parsed is skipped, and the remaining
							// files are still loaded.
							ex.printStackTrace();
						}
					}
				}

				// Reads the JSON label list kept for this screen's type.
				StringBuffer readBuffer = LabelUtils
						.readLabelStructureFromExternal(Common.getResourcePath(typeName, null),
								Common.getLabelsJsonFileName(type));

				if (readBuffer == null || readBuffer.equals("")) {
					// With no JSON list, the four sub-type groups stay empty and only the "other"
					// group can show the ".la" labels.
					if(otherArray != null && otherArray.size() > 0){
						mChildList.add(getEmptyChild());
						mChildList.add(getEmptyChild());
						mChildList.add(getEmptyChild());
						mChildList.add(getEmptyChild());
						if(typeName.equals(LabelType.SAVED.name()))
							mChildList.add(otherArray);
					}else{
						mChildList.add(getEmptyChild());
						mChildList.add(getEmptyChild());
						mChildList.add(getEmptyChild());
						mChildList.add(getEmptyChild());
						if(typeName.equals(LabelType.SAVED.name()))
							mChildList.add(getEmptyChild());
					}
				} else {
					// A TypeToken is needed because Gson cannot learn the element type of a
					// generic List from the class alone.
					Type listType = new TypeToken<List<LabelInfo>>() {
					}.getType();
					savedLabelList = mGson.fromJson(readBuffer.toString(), listType);

					if(savedLabelList != null){
						// Sorts by label id, newest-looking first; ids "a", "c", "b" come out as
						// "c", "b", "a", and this order carries into each group.
						Collections.sort(savedLabelList, new Descending());
						ArrayList<LabelInfo> foundationArray = new ArrayList<>();
						ArrayList<LabelInfo> themeArray = new ArrayList<>();
						ArrayList<LabelInfo> collectionArray = new ArrayList<>();
						ArrayList<LabelInfo> galleryArray = new ArrayList<>();

						// Each entry lands in at most one list, chosen by its sub-type; entries
						// with a null sub-type join otherArray after the ".la" labels.
						for (LabelInfo labelInfo : savedLabelList) {
							if (labelInfo.getSubType() == LabelSubType.FOUNDATION)
								foundationArray.add(labelInfo);

							if (labelInfo.getSubType() == LabelSubType.THEME)
								themeArray.add(labelInfo);

							if (labelInfo.getSubType() == LabelSubType.COLLECTION)
								collectionArray.add(labelInfo);

							if (labelInfo.getSubType() == LabelSubType.GALLERY)
								galleryArray.add(labelInfo);

							if (labelInfo.getSubType() == null)
								otherArray.add(labelInfo);
						}

						// An empty group gets one blank row, so every index in mGroupList has a
						// matching child list.
						if (foundationArray.size() > 0) {
							mChildList.add(foundationArray);
						} else {
							mChildList.add(getEmptyChild());
						}

						if (themeArray.size() > 0) {
							mChildList.add(themeArray);
						} else {
							mChildList.add(getEmptyChild());
						}

						if (collectionArray.size() > 0) {
							mChildList.add(collectionArray);
						} else {
							mChildList.add(getEmptyChild());
						}

						if (galleryArray.size() > 0) {
							mChildList.add(galleryArray);
						} else {
							mChildList.add(getEmptyChild());
						}

						// The fifth slot receives otherArray only on the saved screen and only
						// when it has entries.
						if (typeName.equals(LabelType.SAVED.name()) && otherArray.size() > 0) {
							mChildList.add(otherArray);
						} else {
							mChildList.add(getEmptyChild());
						}
					}else{
						if(otherArray != null && otherArray.size() > 0){
							mChildList.add(getEmptyChild());
							mChildList.add(getEmptyChild());
							mChildList.add(getEmptyChild());
							mChildList.add(getEmptyChild());
							if(typeName.equals(LabelType.SAVED.name()))
								mChildList.add(otherArray);
						}else{
							mChildList.add(getEmptyChild());
							mChildList.add(getEmptyChild());
							mChildList.add(getEmptyChild());
							mChildList.add(getEmptyChild());
							if(typeName.equals(LabelType.SAVED.name()))
								mChildList.add(getEmptyChild());
						}
					}

				}

				// Builds the adapter only after every child list is complete, then expands the
				// groups.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mListAdapter = new ExpandableAdapter(mContext, mGroupList, mChildList);
						mListView.setAdapter(mListAdapter);
						showAllGroups();
					}
				});
			}
		}).start();
		

		/* group 클릭시 이벤트 */
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				L.info("g click =  {}", groupPosition);
				// Returning false lets the list run its default expand or collapse for the group.
				return false;
			}
		});
		
		/* group 안에 child 클릭시 이벤트 */
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				L.info("c click = g:{}, c:{}", groupPosition, childPosition);
				// Group and child positions index mChildList directly, which is the same list the
				// adapter draws.
				LabelInfo childLabelInfo = mChildList.get(groupPosition).get(childPosition);

				/* 체크박스가 출력되는 경우 선택 상태 토글 */
				if (mListAdapter.isShowCheckbox()) {
					// A placeholder row has no id and no checkbox, so it cannot be selected.
					if (childLabelInfo.getLabelId() != null)
						childLabelInfo.setChecked(!childLabelInfo.isChecked());
					mListAdapter.notifyDataSetChanged();
				} else {
					/* .la file의 경우 */
					if (childLabelInfo.getType() == LabelType.OTHERS) {
						Intent intent = new Intent(SavedLabelListActivity.this, EditLabelActivity.class);
						intent.putExtra("path", childLabelInfo.getLabelPath());
						intent.putExtra("id", childLabelInfo.getLabelId());
						startActivityForResult(intent, REQUEST_LABEL_EDIT_ACTIVITY);
					} else if(childLabelInfo != null && childLabelInfo.getLabelId() != null){
						Intent intent = new Intent(SavedLabelListActivity.this, EditLabelActivity.class);
						intent.putExtra("labelInfo", childLabelInfo);
						startActivityForResult(intent, REQUEST_LABEL_EDIT_ACTIVITY);
					}
				}
				// Returning false leaves the click open to the list's default handling.
				return false;
			}
		});
		
		/* group 접힐때 이벤트 */
		mListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				L.info("g Collapse = {}", groupPosition);
			}
		});
		
		/* group 펼쳐질때 이벤트 */
		mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				L.info("g Expand = {}", groupPosition);
			}
		});
	}

	/* 편집 화면에서 돌아오면 리스트를 다시 그린다 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogService.LogD(2, TAG, "++ onActivityResult(requestCode : "+requestCode+", resultCode : " +resultCode);

		// Redraws the current lists only; nothing is reread from storage here.
		if (requestCode == REQUEST_LABEL_EDIT_ACTIVITY) {
			if (mListAdapter != null)
				mListAdapter.notifyDataSetChanged();
		}
	}

	/* 그룹에 속한 item이 없을 때 사용하는 빈 child 목록 */
	private ArrayList<LabelInfo> getEmptyChild() {
		// Each call makes a new list, so empty groups never share one list, and later adds to one
		// group do not show up in another.
		ArrayList<LabelInfo> result = new ArrayList<>();
		result.add(new LabelInfo());
		return result;
	}

	class Descending implements Comparator<LabelInfo> {
		@Override
		public int compare(LabelInfo l1, LabelInfo l2) {
			// Putting l2 before l1 reverses the natural string order of label ids.
			return l2.getLabelId().compareTo(l1.getLabelId());
		}
	}

	@OnClick({R.id.ivBack, R.id.ivCheckAll, R.id.ivOptionMenu, R.id.tvCancelSelection, R.id.tvDeleteSelected})
	public void onClickAction(View v){
		switch (v.getId()) {
			case R.id.ivBack:
				finish();
				break;
			case R.id.ivOptionMenu:
				PopupMenu popupMenu = new PopupMenu(mContext, v);
				getMenuInflater().inflate(R.menu.saved_label_option_menu, popupMenu.getMenu());

				/* savedLabelList size check */
				if (((savedLabelList == null || savedLabelList.size() == 0)
						&& (otherArray == null || otherArray.size() == 0))) {
					popupMenu.getMenu().getItem(0).setEnabled(false);
					popupMenu.getMenu().getItem(1).setEnabled(false);
				}
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
						switch (item.getItemId()){
							case R.id.delete_all:
								final AlertDialog deleteAllAlert = new AlertDialog.Builder(mContext).create();
								deleteAllAlert.setTitle(v.getContext().getString(R.string.popup_menu_delete_all));
								deleteAllAlert.setMessage(v.getContext().getString(R.string.delete_all_label_question));
								deleteAllAlert.setButton(DialogInterface.BUTTON_POSITIVE, v.getContext().getString(R.string.text_yes), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Resets the screen to five empty groups before any files
										// are removed.
										mChildList.clear();
										mChildList.add(getEmptyChild());
										mChildList.add(getEmptyChild());
										mChildList.add(getEmptyChild());
										mChildList.add(getEmptyChild());
										mChildList.add(getEmptyChild());

										mListAdapter.notifyDataSetChanged();
										if(savedLabelList != null)
											savedLabelList.clear();

										/* remove this screen's label list file */
										Utils.deleteDirectory(Common.getResourcePath(typeName, null));

										/* .la 파일 삭제 (only the saved screen lists them) */
										if (type == LabelType.SAVED)
											Utils.deleteExternalLabel();
									}
								});
								deleteAllAlert.setButton(DialogInterface.BUTTON_NEGATIVE, v.getContext().getString(R.string.text_no), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								deleteAllAlert.show();
								break;
							case R.id.delete_by_selecttion:
								// Expands every group before checkboxes appear, so every item can
								// be ticked.
								showAllGroups();
								rlDeleteSelection.setVisibility(View.VISIBLE);
								mListAdapter.setShowCheckbox(true);
								mListAdapter.notifyDataSetChanged();
								break;
							default:
								break;
						}
                        return false;
                    }
                });
                popupMenu.show();
				break;
			case R.id.tvCancelSelection:
				clearCheckedState();
				mListAdapter.notifyDataSetChanged();
				break;
			case R.id.tvDeleteSelected:
				boolean isChecked = false;

				// Sets isChecked to true if any child in any group is ticked.
				if (mChildList != null && mChildList.size() > 0) {
					for (int i = 0; i < mChildList.size(); i++) {
						List<LabelInfo> group = mChildList.get(i);

						for (int k = 0; k < group.size(); k++) {
							if (group.get(k).isChecked()) {
								isChecked = true;
								break;
							}
						}
					}
				}

				/* 선택 하지 않고 삭제 버튼 눌렀을 때 */
				if (!isChecked) {
					Toast.makeText(this, getResources().getString(R.string.choice_save_label), Toast.LENGTH_SHORT).show();
				} else {
					final AlertDialog deleteAlert = new AlertDialog.Builder(mContext).create();
					deleteAlert.setTitle(v.getContext().getString(R.string.popup_memu_delete_selected));
					deleteAlert.setMessage(v.getContext().getString(R.string.delete_choice_label_question));
					deleteAlert.setButton(DialogInterface.BUTTON_POSITIVE, v.getContext().getString(R.string.text_yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The deletion runs on a worker thread; Iterator.remove lets items be
							// dropped while the group is being traversed without a
							// ConcurrentModificationException.
							new Thread(
									new Runnable() {
										@Override
										public void run() {
											String savedLocation = Common.getResourcePath(typeName, null);
											String labelFileName = Common.getLabelsJsonFileName(typeName.equals(LabelType.LASTEST_PRINT.name())
													? LabelType.LASTEST_PRINT : LabelType.SAVED);
											for (int i = 0; i < mChildList.size(); i++) {
												ArrayList<LabelInfo> group = mChildList.get(i);
												Iterator<LabelInfo> iter = group.iterator();
												while (iter.hasNext()) {
													LabelInfo li = iter.next();
													if (li.isChecked()) {
														// remove object from savedLabel list
														if (savedLabelList != null) {
															// The child lists hold the same objects as
															// savedLabelList, so this also drops the entry from
															// the list that is written back below.
															savedLabelList.remove(li);
															realRemove = true;
														}

														// The "other" group also holds saved entries without
														// a sub-type, so only .la labels are removed by file.
														if (li.getType() == LabelType.OTHERS)// remove target is .la
															new File(li.getLabelPath() + File.separator + li.getLabelId() + ".la").delete();
														else
															Utils.deleteDirectory(Common.getResourcePath(typeName, li.getLabelId()));

														// remove object from group list
														iter.remove();
													}
												}

												// A group left with no items gets one blank row
												// again, keeping it the same as the other empty
												// groups.
												if (group.size() == 0) {
													group.addAll(getEmptyChild());
												}
											}

											/* 선택한 데이터 최신화 */
											Gson gson = new Gson();
											// Writes the remaining entries back to the JSON list
											// file, so the next load no longer shows the deleted
											// labels.
											String json = gson.toJson(savedLabelList);
											LabelUtils.writeLabelStructure(savedLocation + File.separator + labelFileName, json);
											/* ui 쓰레드에서 갱신 */
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													clearCheckedState();
													mListAdapter.notifyDataSetChanged();

													// The success toast appears only when an entry was
													// taken out of savedLabelList.
													if (realRemove) {
														Toast toast = Toast.makeText(mContext, v.getContext().getString(R.string.success_delete_label), Toast.LENGTH_LONG);
														toast.show();
														realRemove = false;
													}
												}
											});
										}// run-end
									}// new-end
							).start();
						}//onclick-end
					});
					deleteAlert.setButton(DialogInterface.BUTTON_NEGATIVE, v.getContext().getString(R.string.text_no), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					deleteAlert.show();
				}
				break;
		}
	}

	private void showAllGroups(){
		LogService.LogD(2, TAG, "++ showAllGroups() ++");
		// The first four groups always exist; a fifth is expanded only when the adapter reports
		// five groups.
		mListView.expandGroup(0);
		mListView.expandGroup(1);
		mListView.expandGroup(2);
		mListView.expandGroup(3);

		if(mListView.getExpandableListAdapter().getGroupCount() == 5)
			mListView.expandGroup(4);
	}

	/**
	 * Unticks every row and leaves selection mode by hiding the delete bar and the checkboxes;
	 * callers then notify the adapter.
	 */
	private void clearCheckedState(){
		LogService.LogD(2, TAG, "++ clearCheckedState() ++");

		for (int i = 0; i < mChildList.size(); i++) {
			List<LabelInfo> group = mChildList.get(i);
			for (int k = 0; k < group.size(); k++)
				group.get(k).setChecked(false);
		}
		rlDeleteSelection.setVisibility(View.GONE);
		mListAdapter.setShowCheckbox(false);
	}
}
