/*
 * Lets the user pick a stock symbol from the shared issue list, either from all issues or from one
 * exchange group, optionally narrowed by typing part of the code. initView copies the issues into
 * a full list per tab plus a search list per tab, then wires the listeners and asks the handler to
 * bind the first list. Typing rebuilds the visible tab's search list and posts a message; the
 * handler binds that search list or, when it is empty, the full list. A tap, or Enter in the
 * field, writes the chosen code and name into Constant, saves the code to preferences and closes
 * the screen.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Adapter.StockSearchAdapter;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each tab has a full list that stays fixed after initView and a search list that the text watcher
 * rebuilds; the adapter shown, and the item a tap resolves to, always come from the same one of
 * the pair.
 */
public class SearchStockActivity extends Activity implements View.OnClickListener {

    /**
     * Message codes for mHandler, one per tab, each telling it which list to rebind.
     */
    private static final int SHOW_ALL = 0;
    private static final int SHOW_HOSE = 1;
    private static final int SHOW_HNX = 2;
    private static final int SHOW_UPCOM = 3;
    private Button btnAll;
    private Button btnHOSE;
    private Button btnHNX;
    private Button btnUPCOM;
    private EditText edtSearchStock;
    private ListView listAll;
    private ListView listHOSE;
    private ListView listHNX;
    private ListView listUPCOM;
    private StockSearchAdapter mAdapterAll;
    private StockSearchAdapter mAdapterHOSE;
    private StockSearchAdapter mAdapterHNX;
    private StockSearchAdapter mAdapterUPCOME;
    private Context mContext;
    /**
     * Read once from the launching intent and passed on through Constant.checkGroupSearch in
     * listener().
     */
    private boolean checkStockSearch = false;
    /**
     * Every issue, whatever its exchange; filled only in initView, and the source for the All
     * tab's search list.
     */
    private ArrayList<HashMap<String, Object>> dataALL = new ArrayList<>();
    /**
     * Starts as a full copy of dataALL, so the first bind shows every issue.
     */
    private ArrayList<HashMap<String, Object>> dataSearchALL = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dataHOSE = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dataSearchHOSE = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dataHNX = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dataSearchHNX = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dataUPCOM = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> dataSearchUPCOM = new ArrayList<>();

    /**
     * Built with only a callback, so it runs on the looper of the thread that creates the
     * activity, and each message rebinds a list after the current event returns.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_ALL:
                    // An empty search list means either that nothing is filtered yet or that the
                    // filter found no match; both cases fall back to the full list, so a query
                    // with no hits shows every issue again.
                    if (dataSearchALL.size() > 0) {
                        mAdapterAll = new StockSearchAdapter(mContext, dataSearchALL);
                        listAll.setAdapter(mAdapterAll);
                    } else {
                        mAdapterAll = new StockSearchAdapter(mContext, dataALL);
                        listAll.setAdapter(mAdapterAll);
                    }
                    break;

                case SHOW_HOSE:
                    if (dataSearchHOSE.size() > 0) {
                        mAdapterHOSE = new StockSearchAdapter(mContext, dataSearchHOSE);
                        listHOSE.setAdapter(mAdapterHOSE);
                    } else {
                        mAdapterHOSE = new StockSearchAdapter(mContext, dataHOSE);
                        listHOSE.setAdapter(mAdapterHOSE);
                    }
                    break;

                case SHOW_HNX:
                    if (dataSearchHNX.size() > 0) {
                        mAdapterHNX = new StockSearchAdapter(mContext, dataSearchHNX);
                        listHNX.setAdapter(mAdapterHNX);
                    } else {
                        mAdapterHNX = new StockSearchAdapter(mContext, dataHNX);
                        listHNX.setAdapter(mAdapterHNX);
                    }
                    break;

                case SHOW_UPCOM:
                    if (dataSearchUPCOM.size() > 0) {
                        mAdapterUPCOME = new StockSearchAdapter(mContext, dataSearchUPCOM);
                        listUPCOM.setAdapter(mAdapterUPCOME);
                    } else {
                        mAdapterUPCOME = new StockSearchAdapter(mContext, dataUPCOM);
                        listUPCOM.setAdapter(mAdapterUPCOME);
                    }
                    break;
            }
            // Returning false tells Handler that the message was not fully consumed here; with no
            // handleMessage override in play this has no further effect.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_stock);
        mContext = this;
        initView();
    }

    private void initView() {
        checkStockSearch = getIntent().getBooleanExtra("stockSearch", false);
        // The shared issues are copied by reference into this list; the maps themselves are shared
        // with JStatus and with every list below.
        dataALL.addAll(JStatus.shared().issues);
        for (int i = 0; i < dataALL.size(); i++) {
            dataSearchALL.add(dataALL.get(i));
            // Each issue must hold a SEPERATOR whose text parses as an int, or parseInt throws and
            // the screen fails to open; the value chooses the exchange tab.
            switch (Integer.parseInt(dataALL.get(i).get("SEPERATOR").toString())) {
                case Constant.HochiminhStock:
                case Constant.HochiminhFund:
                case Constant.HochiminhEtf:
                    // The same map goes into both the full and the search list, so both start
                    // equal and the search list can later be cleared without touching the full
                    // one.
                    dataHOSE.add(dataALL.get(i));
                    dataSearchHOSE.add(dataALL.get(i));
                    break;
                case Constant.HanoiStock:
                case Constant.HanoiFund:
                case Constant.HanoiEtf:
                    dataHNX.add(dataALL.get(i));
                    dataSearchHNX.add(dataALL.get(i));
                    break;
                case Constant.UpComStock:
                    dataUPCOM.add(dataALL.get(i));
                    dataSearchUPCOM.add(dataALL.get(i));
                    break;
                // Issues with any other separator appear only under the All tab.
                default:
                    break;
            }
        }

        // The views are looked up only while still null, so calling initView again would keep the
        // same references.
        if (edtSearchStock == null) {
            edtSearchStock = (EditText) findViewById(R.id.edt_search_stock);
        }

        if (btnAll == null) {
            btnAll = (Button) findViewById(R.id.search_stock_btn_all);
            // The All button starts highlighted, matching the SHOW_ALL message sent at the end of
            // initView.
            btnAll.setBackgroundColor(getResources().getColor(R.color.btn_press));
        }

        if (btnHOSE == null) {
            btnHOSE = (Button) findViewById(R.id.search_stock_btn_hose);
        }

        if (btnHNX == null) {
            btnHNX = (Button) findViewById(R.id.search_stock_btn_hnx);
        }

        if (btnUPCOM == null) {
            btnUPCOM = (Button) findViewById(R.id.search_stock_btn_upcom);
        }

        if (listAll == null) {
            listAll = (ListView) findViewById(R.id.list_search_stock_all);
        }

        if (listHOSE == null) {
            listHOSE = (ListView) findViewById(R.id.list_search_stock_hose);
        }
        if (listHNX == null) {
            listHNX = (ListView) findViewById(R.id.list_search_stock_hnx);
        }
        if (listUPCOM == null) {
            listUPCOM = (ListView) findViewById(R.id.list_search_stock_upcom);
        }

        // Must run after every view above is found, because listener() dereferences all of them.
        listener();

        mHandler.sendEmptyMessage(SHOW_ALL);

    }

    private void listener() {

        // Published through a static field in Constant for readers outside this activity.
        Constant.checkGroupSearch = checkStockSearch;
        btnAll.setOnClickListener(this);
        btnHOSE.setOnClickListener(this);
        btnHNX.setOnClickListener(this);
        btnUPCOM.setOnClickListener(this);

        edtSearchStock.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to key-down, so one press picks once, and returns false so the field
                // still gets the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (KeyEvent.KEYCODE_ENTER == keyCode
                        || -4 == keyCode)) {
                    // Every visible tab is checked in turn, but enter() finishes the activity on
                    // the first call.
                    if (listAll.getVisibility() == View.VISIBLE) {
                        enter(dataSearchALL, dataALL);
                    }
                    if (listHNX.getVisibility() == View.VISIBLE) {
                        enter(dataSearchHNX, dataHNX);
                    }
                    if (listHOSE.getVisibility() == View.VISIBLE) {
                        enter(dataSearchHOSE, dataHOSE);
                    }
                    if (listUPCOM.getVisibility() == View.VISIBLE) {
                        enter(dataSearchUPCOM, dataUPCOM);
                    }
                }
                return false;
            }
        });

        listAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The index comes from the list the handler bound: the search list when it has
                // entries, otherwise the full list. For example, after typing a code that matches
                // two issues, position 1 is the second match.
                if (dataSearchALL.size() > 0) {
                    Constant.searchSym = dataSearchALL.get(position).get("CODE")
                            .toString();
                    Constant.searchSymDetail = dataSearchALL.get(position)
                            .get("NAME").toString();
                } else {
                    Constant.searchSym = dataALL.get(position).get("CODE")
                            .toString();
                    Constant.searchSymDetail = dataALL.get(position).get("NAME")
                            .toString();
                }
                // Stored in preferences in addition to the static fields, so the pick is kept
                // after this activity closes.
                saveSearchSym(Constant.searchSym);
                finish();
            }
        });


        // Same pick rule as the All list, applied to the HNX pair of lists.
        listHNX.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (dataSearchHNX.size() > 0) {
                    Constant.searchSym = dataSearchHNX.get(position).get("CODE")
                            .toString();
                    Constant.searchSymDetail = dataSearchHNX.get(position)
                            .get("NAME").toString();
                } else {
                    Constant.searchSym = dataHNX.get(position).get("CODE")
                            .toString();
                    Constant.searchSymDetail = dataHNX.get(position).get("NAME")
                            .toString();
                }
                saveSearchSym(Constant.searchSym);
                finish();
            }
        });

        // Same pick rule, applied to the UPCOM pair of lists.
        listUPCOM.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (dataSearchUPCOM.size() > 0) {
                    Constant.searchSym = dataSearchUPCOM.get(position)
                            .get("CODE").toString();
                    Constant.searchSymDetail = dataSearchUPCOM.get(position)
                            .get("NAME").toString();
                } else {
                    Constant.searchSym = dataUPCOM.get(position).get("CODE")
                            .toString();
                    Constant.searchSymDetail = dataUPCOM.get(position)
                            .get("NAME").toString();
                }
                saveSearchSym(Constant.searchSym);
                finish();
            }
        });

        // Same pick rule, applied to the HOSE pair of lists.
        listHOSE.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (dataSearchHOSE.size() > 0) {
                    Constant.searchSym = dataSearchHOSE.get(position).get("CODE")
                            .toString();
                    Constant.searchSymDetail = dataSearchHOSE.get(position)
                            .get("NAME").toString();
                } else {
                    Constant.searchSym = dataHOSE.get(position).get("CODE")
                            .toString();
                    Constant.searchSymDetail = dataHOSE.get(position).get("NAME")
                            .toString();
                }
                saveSearchSym(Constant.searchSym);
                finish();
            }
        });


        edtSearchStock.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters only the tab that is visible; other tabs keep their search lists until
                // their button is pressed, which clears the field.
                if (s.length() > 0) {
                    // Stays null when no list is visible, in which case nothing is filtered or
                    // redrawn.
                    ArrayList<HashMap<String, Object>> dataTemp = null;
                    if (listAll.getVisibility() == View.VISIBLE) {
                        if (dataSearchALL.size() > 0) {
                            dataSearchALL.clear();
                        }
                        // The filter always starts from the full list, so deleting a character
                        // widens the result again instead of narrowing a list that was already
                        // filtered.
                        dataTemp = dataALL;
                    }
                    if (listHNX.getVisibility() == View.VISIBLE) {
                        if (dataSearchHNX.size() > 0) {
                            dataSearchHNX.clear();
                        }
                        dataTemp = dataHNX;
                    }
                    if (listHOSE.getVisibility() == View.VISIBLE) {
                        if (dataSearchHOSE.size() > 0) {
                            dataSearchHOSE.clear();
                        }
                        dataTemp = dataHOSE;
                    }
                    if (listUPCOM.getVisibility() == View.VISIBLE) {
                        if (dataSearchUPCOM.size() > 0) {
                            dataSearchUPCOM.clear();
                        }
                        dataTemp = dataUPCOM;
                    }

                    if (dataTemp != null) {
                        for (HashMap<String, Object> item : dataTemp) {
                            String code = item.get("CODE").toString();
                            // Only the typed text is upper-cased, not the code, so matching relies
                            // on codes being stored in upper case. For example, typing "ac"
                            // becomes "AC" and matches any code containing "AC".
                            s = s.toString().toUpperCase();
                            // A substring match, not a prefix match: "AC" matches a code that
                            // merely contains it, wherever it occurs.
                            if (code.contains(s)) {
                                if (listAll.getVisibility() == View.VISIBLE) {
                                    dataSearchALL.add(item);
                                }
                                if (listHNX.getVisibility() == View.VISIBLE) {
                                    dataSearchHNX.add(item);
                                }
                                if (listHOSE.getVisibility() == View.VISIBLE) {
                                    dataSearchHOSE.add(item);
                                }
                                if (listUPCOM.getVisibility() == View.VISIBLE) {
                                    dataSearchUPCOM.add(item);
                                }
                            }
                        }
                        // Binding is posted rather than done here, so the adapter is swapped after
                        // the text change finishes.
                        if (listAll.getVisibility() == View.VISIBLE) {
                            mHandler.sendEmptyMessage(SHOW_ALL);
                        }
                        if (listHNX.getVisibility() == View.VISIBLE) {
                            mHandler.sendEmptyMessage(SHOW_HNX);
                        }
                        if (listHOSE.getVisibility() == View.VISIBLE) {
                            mHandler.sendEmptyMessage(SHOW_HOSE);
                        }
                        if (listUPCOM.getVisibility() == View.VISIBLE) {
                            mHandler.sendEmptyMessage(SHOW_UPCOM);
                        }
                    }
                } else {
                    // Clearing the text refills the search list of the visible list from its
                    // full list, then redraws it.
                    if (listAll.getVisibility() == View.VISIBLE) {
                        dataSearchALL.clear();
                        dataSearchALL.addAll(dataALL);
                        mHandler.sendEmptyMessage(SHOW_ALL);
                    }
                    if (listHNX.getVisibility() == View.VISIBLE) {
                        dataSearchHNX.clear();
                        dataSearchHNX.addAll(dataHNX);
                        mHandler.sendEmptyMessage(SHOW_HNX);
                    }
                    if (listHOSE.getVisibility() == View.VISIBLE) {
                        dataSearchHOSE.clear();
                        dataSearchHOSE.addAll(dataHOSE);
                        mHandler.sendEmptyMessage(SHOW_HOSE);
                    }
                    if (listUPCOM.getVisibility() == View.VISIBLE) {
                        dataSearchUPCOM.clear();
                        dataSearchUPCOM.addAll(dataUPCOM);
                        mHandler.sendEmptyMessage(SHOW_UPCOM);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Saves nothing for an empty code, so an earlier saved code is kept.
     */
    private void saveSearchSym(String sym) {
        if (!TextUtils.isEmpty(sym)) {
            LogUtils.logDebug(SearchStockActivity.class.getSimpleName(), "sym save to preference: " + sym);
            PreferenceUtils.writeString(getApplicationContext(), "pref current price code", sym);
        }
    }

    /**
     * Picks the first entry, the same one that sits at the top of the list being shown.
     */
    private void enter(ArrayList<HashMap<String, Object>> data,
                       ArrayList<HashMap<String, Object>> dataFull) {
        // A non-empty search list means the first row shown is its first match.
        if (data.size() > 0) {
            Constant.searchSym = data.get(0).get("CODE").toString();
            Constant.searchSymDetail = data.get(0).get("NAME").toString();
        } else {
            // With no matches the handler shows the full list, so the full list's first entry is
            // the one picked here.
            Constant.searchSym = dataFull.get(0).get("CODE").toString();
            Constant.searchSymDetail = dataFull.get(0).get("NAME").toString();
        }
        saveSearchSym(Constant.searchSym);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every case makes exactly one list visible and highlights its button, which keeps the
        // visibility checks in the listeners down to a single tab.
        switch (v.getId()) {
            case R.id.search_stock_btn_all:
                // The message is only queued here and handled after onClick returns, so the bind
                // happens after the visibility changes below.
                mHandler.sendEmptyMessage(SHOW_ALL);
                listAll.setVisibility(View.VISIBLE);
                listHNX.setVisibility(View.GONE);
                listUPCOM.setVisibility(View.GONE);
                listHOSE.setVisibility(View.GONE);
                btnAll.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                // Emptying the field runs the watcher's empty-text branch for the newly visible
                // tab, so its search list is refilled from its full list and bound again.
                edtSearchStock.setText("");
                break;

            case R.id.search_stock_btn_hose:
                mHandler.sendEmptyMessage(SHOW_HOSE);
                listAll.setVisibility(View.GONE);
                listHNX.setVisibility(View.GONE);
                listHOSE.setVisibility(View.VISIBLE);
                listUPCOM.setVisibility(View.GONE);
                btnAll.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_press));
                edtSearchStock.setText("");
                break;

            case R.id.search_stock_btn_hnx:
                mHandler.sendEmptyMessage(SHOW_HNX);
                listAll.setVisibility(View.GONE);
                listHNX.setVisibility(View.VISIBLE);
                listUPCOM.setVisibility(View.GONE);
                listHOSE.setVisibility(View.GONE);
                btnAll.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                edtSearchStock.setText("");
                break;

            case R.id.search_stock_btn_upcom:
                mHandler.sendEmptyMessage(SHOW_UPCOM);
                listAll.setVisibility(View.GONE);
                listHNX.setVisibility(View.GONE);
                listHOSE.setVisibility(View.GONE);
                listUPCOM.setVisibility(View.VISIBLE);
                btnAll.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                edtSearchStock.setText("");
                break;
        }
    }

}
