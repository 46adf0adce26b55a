/*
 * Shows the stored records of past archive extractions (LitePal ZipBean rows) in a list. The user
 * can reorder the list by time or size from a popup, open an extracted folder in a book finder,
 * remove a record after confirming, start an import, or send the search field's text to a web
 * search. initView creates the adapter and popup before setListener binds views and listeners to
 * them, and setOthers then loads the rows and a feed ad into the content frame. The sort field is
 * shared by the popup listener, sortList and its comparator. The ads list and the time stamp
 * throttle how often ads are reloaded.
 */
package com.ralrelix.book.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.base.mclibrary.views.CustomPopWindow;
import com.base.mclibrary.views.shape.ShapeLinearLayout;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrelix.book.R;
import com.ralrelix.book.activity.FileSelectActivity;
import com.ralrelix.book.adapter.ZipAdapter;
import com.ralrelix.book.appbase.BaseFragment;
import com.ralrelix.book.old.FindBookActivity;
import com.base.mclibrary.utils.currency.FileUtils;
import com.ralrelix.reader.bean.AdStatus;
import com.ralrelix.reader.db.ZipBean;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ZipFragment extends BaseFragment {
    View popupView;
    RecyclerView recyData;
    FrameLayout flContent;
    ZipAdapter zipAdapter;
    List<ZipBean> zipList = null;
    TextView tvBookImport;
    TextView tvSort;
    ShapeLinearLayout llSort;
    TextView tvAll = null, tvTime = null, tvSize = null, etSearch = null;
    LinearLayout llBookImport = null;
    /**
     * Sort mode chosen in the popup: 0 keeps database order, 1 is newest time first, 2 is largest
     * size first, 3 falls through the comparator unchanged.
     */
    int sort = 0;
    CustomPopWindow selectorDialog = null;
    List<TTFeedAd> ads;
    /**
     * Key under which feed ad requests are made in initAd and cancelled in onPause.
     */
    String tag = "txt_zip";
    /**
     * Milliseconds of the last ad that loaded successfully; 0 until then, so the first initAd call
     * is never throttled.
     */
    long time = 0;

    @Override
    public void initView() {
        // zipList is still null here, so the adapter starts empty until loadList hands it the
        // database rows.
        layoutView = inflater.inflate(R.layout.txt_fragment_zip, null);
        zipAdapter = new ZipAdapter(zipList, getActivity());
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.txt_popup_zip_sort, null);
        initPopupWindow();
    }

    @Override
    public void setListener() {
        flContent = (FrameLayout) findView(R.id.fl_content, layoutView);
        recyData = (RecyclerView) findView(R.id.recy_data, layoutView);
        llSort = (ShapeLinearLayout) findView(R.id.ll_sort, layoutView);
        tvSort = (TextView) findView(R.id.tv_sort, layoutView);
        etSearch = (TextView) findView(R.id.et_search, layoutView);
        llBookImport = (LinearLayout) findView(R.id.ll_book_import, layoutView);
        llBookImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                importBook();
            }
        });
        recyData.setLayoutManager(new LinearLayoutManager(getActivity()));
        zipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // A trailing slash is appended to the stored export path so the finder receives a
                // folder path.
                openAssignFolder(zipAdapter.getItem(i).getExportPath()+"/");
            }
        });
        zipAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // Returning true consumes the long press, so it does not also fire the normal
                // click that opens the folder.
                delete(zipAdapter.getItem(i));
                return true;
            }
        });
        findView(R.id.iv_back, layoutView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        recyData.setAdapter(zipAdapter);
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBookSort(view);
            }
        });
        // An empty field shows a toast and returns true to consume the action; otherwise the text
        // is percent-encoded with Uri.encode (a space becomes %20) and opened as a search results
        // page in a viewing app.
        etSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (etSearch.getText().toString().length() == 0) {
                toastMsg("请输入搜索内容");
                return true;
            } else {
                Intent intentT = new Intent();
                intentT.setAction(Intent.ACTION_VIEW);
                intentT.setData(Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(etSearch.getText().toString())));
                startActivity(intentT);
            }
            return false;
        });
        View v = new View(getActivity());
        // An empty view as tall as the app's configured space height is added as a footer, which
        // puts that gap below the last row.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LApp.getInstance().getSpaceHeight()));
        zipAdapter.addFooterView(v);
    }

    private void initPopupWindow() {
        tvAll = popupView.findViewById(R.id.tv_all);
        tvTime = popupView.findViewById(R.id.tv_time);
        tvSize = popupView.findViewById(R.id.tv_size);
        // A single listener serves every option: it closes the popup, maps the clicked id to a
        // sort mode and re-sorts.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectorDialog is only assigned in showBookSort, and these options can only be
                // clicked while that popup is showing.
                selectorDialog.dissmiss();
                int vL = view.getId();
                if (vL == R.id.tv_all) {
                    sort = 0;
                    sortList();
                } else if (vL == R.id.tv_time) {
                    sort = 1;
                    sortList();
                } else if (vL == R.id.tv_size) {
                    sort = 2;
                    sortList();
                } else if (vL == R.id.tv_read) {
                    sort = 3;
                    sortList();
                }
            }
        };
        tvAll.setOnClickListener(listener);
        tvTime.setOnClickListener(listener);
        tvSize.setOnClickListener(listener);
    }

    /**
     * Every mode first reloads all rows from the database, so the previous sort never carries
     * over. Modes other than 0 then sort the adapter's own list in place and refresh it.
     */
    private void sortList() {
        updateUI(sort);
        if (sort == 0) {
            loadList();
        } else {
            loadList();
            Collections.sort(zipAdapter.getData(), new Comparator<ZipBean>() {
                @Override
                public int compare(ZipBean t1, ZipBean t2) {
                    if (sort == 1) {
                        // The time value is turned into text and parsed as a long, so it must be
                        // all digits or parseLong throws NumberFormatException. Larger values sort
                        // first, giving newest first if time grows with age.
                        long mNum1 = Long.parseLong(t1.getTime() + "");
                        long mNum2 = Long.parseLong(t2.getTime() + "");
                        if (mNum1 > mNum2) {
                            return -1;
                        } else if (mNum1 < mNum2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else if (sort == 2) {
                        // Sizes are stored as text such as "2 KB", so they are turned into byte
                        // counts before comparing; larger sizes come first.
                        double s1 = getSizeData(t1.getSize());
                        double s2 = getSizeData(t2.getSize());
                        if (s1 > s2) {
                            return -1;
                        } else if (s1 < s2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                    return 0;
                }
            });
            zipAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets all three options to the normal font colour and a fully transparent background
     * (#00000000 is ARGB with zero alpha). It then highlights only the chosen one and sets the
     * sort button label; for mode 3 nothing is highlighted and the label stays as it was.
     */
    private void updateUI(int sId) {
        tvAll.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
        tvAll.setBackgroundColor(Color.parseColor("#00000000"));
        tvSize.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
        tvSize.setBackgroundColor(Color.parseColor("#00000000"));
        tvTime.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
        tvTime.setBackgroundColor(Color.parseColor("#00000000"));
        if (sId == 0) {
            tvAll.setTextColor(getResources().getColor(R.color.ylButtonContentColor));
            tvAll.setBackgroundResource(R.drawable.vlibrary_btn);
            tvSort.setText("全部");
        }
        if (sId == 1) {
            tvTime.setTextColor(getResources().getColor(R.color.ylButtonContentColor));
            tvTime.setBackgroundResource(R.drawable.vlibrary_btn);
            tvSort.setText("时间");
        }
        if (sId == 2) {
            tvSize.setTextColor(getResources().getColor(R.color.ylButtonContentColor));
            tvSize.setBackgroundResource(R.drawable.vlibrary_btn);
            tvSort.setText("大小");
        }
    }

    /**
     * Expects a number and a unit separated by one space and returns bytes with 1024 per step,
     * e.g. "1.5 MB" gives 1.5 × 1024 × 1024 = 1572864.0. An unknown unit gives 0. Text with no
     * space has no second part and throws ArrayIndexOutOfBoundsException.
     */
    private Double getSizeData(String size) {
        String[] sizeT = size.split(" ");
        if (sizeT[1].equals("B")) {
            return Double.parseDouble(sizeT[0]);
        } else if (sizeT[1].equals("KB")) {
            return Double.parseDouble(sizeT[0]) * 1024;
        } else if (sizeT[1].equals("MB")) {
            return Double.parseDouble(sizeT[0]) * 1024 * 1024;
        } else if (sizeT[1].equals("GB")) {
            return Double.parseDouble(sizeT[0]) * 1024 * 1024 * 1024;
        } else {
            return 0.0D;
        }
    }

    private void showBookSort(View view) {
        // A new popup is built on every tap, but it reuses the same popupView, so the listeners
        // and highlight set by initPopupWindow and updateUI persist.
        selectorDialog = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setAnimal(false)
                .setView(popupView)
                .setOutsideTouchable(true)
                .create();
        //获取view在屏幕当中的位置
        int[] sizF = new int[2];
        view.getLocationOnScreen(sizF);

        // The popup is placed at the anchor's left edge, just below its bottom edge plus a 4 dp
        // gap, using screen coordinates.
        selectorDialog.showAtLocation(view, Gravity.NO_GRAVITY, sizF[0], sizF[1] + view.getHeight() + dp(4));
    }

    private void delete(ZipBean item) {
        new PromptThemeDialog(getActivity(), "是否移除该条解压记录", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                // On confirm, the row is removed from the database by id first, then from the
                // adapter's list, which is then redrawn; closing the dialog leaves both unchanged.
                DataSupport.delete(ZipBean.class, item.getId());
                zipAdapter.getData().remove(item);
                zipAdapter.notifyDataSetChanged();
            }

            @Override
            public void onClose() {

            }
        }).show();
    }

    /**
     * Request code 1 makes onActivityResult reload the list when the finder returns. Without
     * storage permission, an explanation dialog is shown first and the finder opens only after
     * permission is granted; a denial goes to the manager's dialog.
     */
    private void openAssignFolder(String path) {
        if (manager.checkPermission(LConstant.getStoreWritePermission())) {
            startActivityForResult(new Intent(getActivity(), FindBookActivity.class).putExtra("filePath", path).putExtra("type", ".txt"), 1);
        } else {
            new PromptThemeDialog(getActivity(), "为了获取您本地已经解压完成的文件数据并进行展示，我们需要您的文件存储权限，请点击同意进行权限申请。", new PromptThemeDialog.PromptClickSureListener() {
                @Override
                public void onSure() {
                    manager.workwithPermission(new String[]{LConstant.getStoreWritePermission()}, new RuntimePermissionsManager.RequestCallback() {
                        @Override
                        public void requestSuccess() {
                            manager.workwithPermission(new String[]{LConstant.getStoreWritePermission()}, new RuntimePermissionsManager.RequestCallback() {
                                @Override
                                public void requestSuccess() {
                                    startActivityForResult(new Intent(getActivity(), FindBookActivity.class).putExtra("filePath", path).putExtra("type", ".txt"), 1);
                                }

                                @Override
                                public void requestFailed() {
                                    manager.showDialog();
                                }
                            });
                        }

                        @Override
                        public void requestFailed() {
                            manager.showDialog();
                        }
                    });
                }

                @Override
                public void onClose() {

                }
            }).show();
        }
    }

    @Override
    public void setOthers() {
        // The back button is shown only when isNativeChannel is false.
        findView(R.id.iv_back, layoutView).setVisibility(!isNativeChannel ? View.VISIBLE : View.GONE);
        // The list stays hidden behind the loading indicator for 1500 ms after the rows and ad are
        // requested, then is shown.
        recyData.setVisibility(View.GONE);
        loadList();
        initAd();
        showLoading();
        // The Handler is created on the calling thread, so the delayed runnable runs on that
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                recyData.setVisibility(View.VISIBLE);
            }
        }, 1500);
        // Tints the back and import icons and the tag text with the theme colours.
        ThemeUtils.RenderIcon((ImageView) findView(R.id.iv_back, layoutView), getResources().getColor(R.color.ylTitleBarTitleColor));
        ThemeUtils.RenderIcon((ImageView) findView(R.id.iv_import, layoutView), getResources().getColor(R.color.ylContentDivOneFontColor));
        ThemeUtils.RenderTextView((TextView) findView(R.id.tv_tag, layoutView), getResources().getColor(R.color.ylContentOneFontColor));
    }

    private void importBook() {
        importBookIntent();
    }

    private void importBookIntent() {
        // Uses request code 1, the same one as the folder finder, so returning from the file
        // picker also reloads the list.
        startActivityForResult(new Intent(getActivity(), FileSelectActivity.class).putExtra("type", 1), 1);
    }

    private void showPermissionPhoto() {
        // Asks for storage permission after the user confirms, and opens the import picker only if
        // it is granted; a denial goes to the manager's dialog.
        new PromptThemeDialog(getActivity(), "解压需授权存储权限", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                manager.workwithPermission(new String[]{LConstant.getStoreWritePermission()}, new RuntimePermissionsManager.RequestCallback() {
                    @Override
                    public void requestSuccess() {
                        importBookIntent();
                    }

                    @Override
                    public void requestFailed() {
                        manager.showDialog();
                    }
                });
            }

            @Override
            public void onClose() {
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 reloads regardless of the result code, so even a cancelled picker refreshes the
        // records.
        if (requestCode == 1) {
            loadList();
        }
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            dealWithAlbumPic(data);
        }
    }

    /**
     * Looks up the file path for the returned content Uri through the MediaStore DATA column. If
     * the lookup yields nothing, it uses the Uri's own path and hands the result to
     * FileUtils.openFile. A cursor with no rows makes getString throw, and that exception, like
     * any other here, is only printed.
     */
    private void dealWithAlbumPic(Intent data) {
        if (data != null) {
            if (data.getData() != null) {
                try {
                    Uri uri = data.getData();
                    final String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                    String file2 = "";
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int colunm_index = cursor.getColumnIndex(proj[0]);
                        file2 = cursor.getString(colunm_index);
                        cursor.close();
                    }
                    if (TextUtils.isEmpty(file2)) {
                        file2 = uri.getPath();
                    }
                    FileUtils.openFile(file2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadList() {
        // findAll returns every stored record in database order, and setNewData replaces whatever
        // the adapter held, discarding any earlier sort.
        zipList = DataSupport.findAll(ZipBean.class);
        zipAdapter.setNewData(zipList);
    }

    @Override
    public void onUserVisityChange(boolean isVisityUser) {
        super.onUserVisityChange(isVisityUser);
        // Visibility maps to resume or pause; changeAdStatus does nothing for either, so only
        // destroy has an effect.
        changeAdStatus(isVisityUser ? AdStatus.resume : AdStatus.pause);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels ad work registered under this fragment's tag whenever the fragment pauses.
        Ad_Feed_Utils.cancelTag(tag);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reloads the ad each time the fragment is shown again, subject to the 3-second
            // throttle in initAd.
            initAd();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        changeAdStatus(AdStatus.destory);
    }

    /**
     * Only the destroy status does work: it destroys each loaded ad, then empties the list and
     * drops it.
     */
    public void changeAdStatus(AdStatus adStatus) {
        if (!Utils.isEmptyList(ads)) {
            for (TTFeedAd ttFeedAd : ads) {
                if (adStatus == AdStatus.resume) {
                } else if (adStatus == AdStatus.pause) {
                } else if (adStatus == AdStatus.destory) {
                    ttFeedAd.destroy();
                }
            }
        }
        if (adStatus == AdStatus.destory) {
            // Runs even when the list is empty.
            ads.clear();
            ads = null;
        }
    }

    /**
     * Returns early when the last successful ad arrived within 3000 ms. For example, with an ad at
     * time 10000, a call at 12500 differs by 2500 and returns, while a call at 13001 proceeds.
     * Otherwise it destroys the previous ads, starts a new list and requests a feed ad into
     * flContent under the fragment's tag.
     */
    private void initAd() {
        if ((System.currentTimeMillis() - time) <= 3000) {
            return;
        }
        if (!Utils.isEmptyList(ads)) {
            for (TTFeedAd ttFeedAd : ads) {
                ttFeedAd.destroy();
            }
        }
        ads = new ArrayList<>();
        if ((System.currentTimeMillis() - time) > 3000) {
            Ad_Feed_Utils ad_utils = new Ad_Feed_Utils();
            ad_utils.show_ad(getActivity(), flContent, tag, 26, new Ad_Feed_Utils.Listener() {
                @Override
                public void success(TTFeedAd ttFeedAd) {
                    // The time is stamped only when an ad actually arrives, so failed requests do
                    // not start the throttle window.
                    time = System.currentTimeMillis();
                    ads.add(ttFeedAd);
                }
            });
        }
    }
}
