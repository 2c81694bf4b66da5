/*
 * Shows the user's stock groups in a list and lets the user switch to edit mode, create a group,
 * rename one, or remove one. UI events and server replies both post message codes to mHandler. The
 * handler swaps the list adapter between normal and edit mode, or decodes the reply bytes held in
 * resultByte. Each change sends the group list as a request with key 64. On success, loadMyStock
 * requests the list again with key 63, and its reply leads to SHOW_GROUP, which replaces the
 * shared Utils.mDataGroupStock. That shared list feeds both the adapter and every outgoing update.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.acb.mts.R;
import com.lorvidor.Adapter.StockMyGroupAdapter;
import com.lorvidor.Protocol.DSO.DSO100010_LIST;
import com.lorvidor.Protocol.DSO.DSO100010_RECV;
import com.lorvidor.Protocol.DSO.DSO100010_SEND;
import com.lorvidor.Protocol.DSO.DSO100011_LIST;
import com.lorvidor.Protocol.DSO.DSO100011_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;

public class StockGroupActivity extends LorviDorActivity implements View.OnClickListener {
    /**
     * Message codes handled by mHandler. SHOW_GROUP, UPDATE_GROUP and MSG_DECODE_BYTE_UPDATE_FINAL
     * decode resultByte, and the others only rebuild the adapter.
     */
    private static final int SHOW_GROUP = 0;
    private static final int EDIT_GROUP = 1;
    private static final int DONE_GROUP = 2;
    private static final int UPDATE_GROUP = 3;
    private static final int MSG_DECODE_BYTE_UPDATE_FINAL = 4;
    private static final int LOAD_GROUP = 5;

    private Context mContext;
    private Button btnEditGroup, btnBack, btnEditDone;
    private Button btnCancelCreateGroup, btnDoneCreateGroup;
    public LinearLayout layoutGroupName, layoutCreateGroup;
    public EditText edtCreateGroup;
    private String nameGroup;
    private ListView listStock;
    private StockMyGroupAdapter mAdapter;
    private ImageButton btnImageAddGroup;
    /**
     * Set by the add button and cleared after a create is sent; while true, the Done button
     * creates a new group instead of renaming one.
     */
    private boolean checkCreateGroup = false;
    /**
     * When true, SHOW_GROUP skips decoding and shows Utils.mDataGroupStock as it is. The value
     * starts from the intent extra, and most actions reset it to false.
     */
    public boolean checkGroup = false;
    /**
     * Raw reply bytes passed from a socket callback to the handler; each decoding case sets it
     * back to null after use.
     */
    private byte[] resultByte;
    /**
     * Static reference to the live instance, assigned in onCreate.
     */
    public static StockGroupActivity instant;
    /**
     * Index in Utils.mDataGroupStock of the group to rename; Done renames only when this is 0 or
     * more, so -1 means no rename.
     */
    public int positionChangeNameGroup = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_my_group);
        instant = this;
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this instance, so a newer instance that already set
        // it keeps its reference.
        if (instant == this) {
            instant = null;
        }
        super.onDestroy();
    }

    private void initView() {
        checkGroup = getIntent().getBooleanExtra("checkGroup", false);
        // Each lookup runs only while the field is still null, so calling initView again reuses
        // views already found.
        if (layoutCreateGroup == null) {
            layoutCreateGroup = (LinearLayout) findViewById(R.id.stock_my_group_layout_add_group);
        }
        if (layoutGroupName == null) {
            layoutGroupName = (LinearLayout) findViewById(R.id.stock_my_group_layout_my_group);
        }
        if (btnCancelCreateGroup == null) {
            btnCancelCreateGroup = (Button) findViewById(R.id.stock_my_group_btn_cancel);
        }
        if (btnDoneCreateGroup == null) {
            btnDoneCreateGroup = (Button) findViewById(R.id.stock_my_group_btn_done);
        }
        if (btnBack == null) {
            btnBack = (Button) findViewById(R.id.stock_my_group_btn_back);
        }
        if (btnEditGroup == null) {
            btnEditGroup = (Button) findViewById(R.id.stock_my_group_btn_edit);
        }
        if (btnEditDone == null) {
            btnEditDone = (Button) findViewById(R.id.stock_my_group_btn_edit_done);
        }
        if (edtCreateGroup == null) {
            edtCreateGroup = (EditText) findViewById(R.id.stock_my_group_edt_create_group);
        }
        if (listStock == null) {
            listStock = (ListView) findViewById(R.id.stock_my_group_list);
        }
        if (btnImageAddGroup == null) {
            btnImageAddGroup = (ImageButton) findViewById(R.id.stock_my_group_img_add_group);
        }

        // Starts with the create form hidden and the group list shown.
        layoutCreateGroup.setVisibility(View.GONE);
        layoutGroupName.setVisibility(View.VISIBLE);
        listener();
        // Posted instead of run directly, so the adapter is built on a later pass of the message
        // loop from the cached list, without a server request.
        mHandler.sendEmptyMessage(LOAD_GROUP);
    }

    private void listener() {
        btnImageAddGroup.setOnClickListener(this);
        btnCancelCreateGroup.setOnClickListener(this);
        btnDoneCreateGroup.setOnClickListener(this);
        btnEditGroup.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnEditDone.setOnClickListener(this);
    }

    /**
     * The handler is built without an explicit Looper, so it uses the looper of the thread that
     * constructs the activity. Adapter changes therefore happen on that thread. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_GROUP:
                    // Drops any queued SHOW_GROUP duplicates, so a reply is decoded only once even
                    // if it was posted several times.
                    mHandler.removeMessages(SHOW_GROUP);
                    // When checkGroup is true, the shared list is shown without decoding. The flag
                    // is then reset so the next reply is decoded.
                    if (!checkGroup) {
                        DSO100010_RECV _dso100010_recv = new DSO100010_RECV();
                        _dso100010_recv.decoding(resultByte);
                        Utils.mDataGroupStock = _dso100010_recv.getDSO100010_LIST();
                    }
                    // The third adapter argument is true only in EDIT_GROUP, which follows the
                    // edit button; every other case builds the normal-mode adapter.
                    mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, false);
                    listStock.setAdapter(mAdapter);
                    checkGroup = false;
                    resultByte = null;
                    break;
                case EDIT_GROUP:
                    mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, true);
                    listStock.setAdapter(mAdapter);
                    break;
                case DONE_GROUP:
                    mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, false);
                    listStock.setAdapter(mAdapter);
                    break;
                case UPDATE_GROUP:
                    mHandler.removeMessages(UPDATE_GROUP);
                    // Decodes the reply and sends the decoded list straight back as a full update
                    // through updateEditMyStock.
                    DSO100010_RECV _dso100010_recv2 = new DSO100010_RECV();
                    _dso100010_recv2.decoding(resultByte);
                    resultByte = null;
                    updateEditMyStock(_dso100010_recv2.getDSO100010_LIST());
                    break;
                case MSG_DECODE_BYTE_UPDATE_FINAL:
                    mHandler.removeMessages(MSG_DECODE_BYTE_UPDATE_FINAL);
                    DSO100010_RECV _dso100010_recv_final = new DSO100010_RECV();
                    _dso100010_recv_final.decoding(resultByte);
                    resultByte = null;
                    break;
                case LOAD_GROUP:
                    mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, false);
                    listStock.setAdapter(mAdapter);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Requests the group list with key 63 for the given id. If build throws, the exception is
     * swallowed and nothing is sent. The reply is handed to the handler through resultByte and
     * SHOW_GROUP.
     */
    public void loadMyStock(String _userName) {
        DSO100010_SEND _dso100010_send = new DSO100010_SEND();
        _dso100010_send.setRequestKey(63);
        _dso100010_send.setHtsid(_userName);
        byte[] byteArrayHeader = null;
        try {
            byteArrayHeader = _dso100010_send.build();
        } catch (Exception ignored) {
        }
        if (byteArrayHeader != null) {

            sendMessage(byteArrayHeader, new MessageListener() {

                @Override
                public void onMessage(boolean isSuccess, String message, byte[] byteArrMessage) {
                    if (isSuccess) {
                        // Only replies longer than 21 bytes are treated as carrying a list;
                        // shorter ones are ignored and the current list stays on screen.
                        if (byteArrMessage.length > 21) {
                            resultByte = byteArrMessage;
                            mHandler.sendEmptyMessage(SHOW_GROUP);
                        }
                        if (byteArrMessage.length <= 21) {
                        }
                    }
                }
            });
        }
    }

    public void editGroupName(int pos) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stock_my_group_btn_back:
                finish();
                break;
            case R.id.stock_my_group_btn_edit:
                // Edit swaps the edit and done buttons and switches the list to the edit-mode
                // adapter.
                btnEditDone.setVisibility(View.VISIBLE);
                btnEditGroup.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(EDIT_GROUP);
                break;
            case R.id.stock_my_group_btn_edit_done:
                checkGroup = false;
                btnEditDone.setVisibility(View.GONE);
                btnEditGroup.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(DONE_GROUP);
                break;
            // Opens the create form with an empty field and marks the next Done as a create.
            case R.id.stock_my_group_img_add_group:
                checkGroup = false;
                checkCreateGroup = true;
                layoutCreateGroup.setVisibility(View.VISIBLE);
                layoutGroupName.setVisibility(View.GONE);
                edtCreateGroup.setText("");
                break;
            case R.id.stock_my_group_btn_cancel:
                layoutCreateGroup.setVisibility(View.GONE);
                layoutGroupName.setVisibility(View.VISIBLE);
                break;
            case R.id.stock_my_group_btn_done:
                btnEditDone.setVisibility(View.GONE);
                btnEditGroup.setVisibility(View.VISIBLE);
                layoutCreateGroup.setVisibility(View.GONE);
                layoutGroupName.setVisibility(View.VISIBLE);
                // The name is taken exactly as typed, so it may be empty.
                nameGroup = edtCreateGroup.getText().toString();
                // A pending create takes precedence over a rename, even when
                // positionChangeNameGroup is set.
                if (checkCreateGroup) {
                    updateAddMyGroupStock(Utils.mDataGroupStock, nameGroup, new ArrayList<String>());
                    checkCreateGroup = false;
                } else if (positionChangeNameGroup >= 0) {
                    // Renames the entry in the shared list before sending. The screen list shares
                    // this data, so it has the new name even before the reload.
                    Utils.mDataGroupStock.get(positionChangeNameGroup).setGrpnm(nameGroup);
                    updateEditMyStock(Utils.mDataGroupStock);
                    btnEditGroup.setText(mContext.getResources().getText(R.string.edit));
                }
                break;
            default:
                break;
        }
    }

    // ----------------Them Group ------------------
    private void updateAddMyGroupStock(ArrayList<DSO100010_LIST> mData, String str_add_grpname,
                                       ArrayList<String> arrstkId) {
        // Sends every existing group plus the new one in a single request, with key 64 and window
        // id 5180.
        DSO100011_SEND DSO100011_send = new DSO100011_SEND();
        DSO100011_send.setRequestKey(64);
        DSO100011_send.setWindowID(5180);
        DSO100011_send.setHtsid(Constant.username);
        ArrayList<DSO100011_LIST> arrDSO100011_Add = new ArrayList<DSO100011_LIST>();
        for (DSO100010_LIST obj : mData) {
            arrDSO100011_Add.add(new DSO100011_LIST(obj));
        }
        // The new group number is the list size plus one, padded to two digits: with 3 groups it
        // is "04". The stock list for the new group is the empty list passed in, so its count is
        // 0.
        DSO100011_LIST objAdd = new DSO100011_LIST(
                new DSO100010_LIST(String.format("%02d", mData.size() + 1), str_add_grpname, arrstkId.size(), arrstkId));
        arrDSO100011_Add.add(objAdd);

        DSO100011_send.setDSO100011_LIST(arrDSO100011_Add);
        byte[] byteArrayHeader = null;
        try {
            byteArrayHeader = DSO100011_send.build();
        } catch (Exception ignored) {
        }
        if (byteArrayHeader != null) {

            sendMessage(byteArrayHeader, new MessageListener() {

                @Override
                public void onMessage(boolean isSuccess, String message, byte[] byteArrMessage) {
                    if (isSuccess) {
                        loadMyStock(Constant.username);
                    }
                }
            });
        }
    }

    // ----------------Sua Group------------------
    private void updateEditMyStock(ArrayList<DSO100010_LIST> mData) {
        // Sends the whole list unchanged as the new state of all groups; a successful reply
        // triggers a reload.
        checkGroup = false;
        DSO100011_SEND DSO100011_send = new DSO100011_SEND();
        DSO100011_send.setRequestKey(64);
        DSO100011_send.setWindowID(5180);
        DSO100011_send.setHtsid(Constant.username);

        ArrayList<DSO100011_LIST> arrDSO100011_Add = new ArrayList<DSO100011_LIST>();
        for (DSO100010_LIST obj : mData) {
            arrDSO100011_Add.add(new DSO100011_LIST(obj));
        }
        DSO100011_send.setDSO100011_LIST(arrDSO100011_Add);
        byte[] byteArrayHeader = null;
        try {
            byteArrayHeader = DSO100011_send.build();
        } catch (Exception ignored) {
        }
        if (byteArrayHeader != null) {

            sendMessage(byteArrayHeader, new MessageListener() {

                @Override
                public void onMessage(boolean isSuccess, String message, byte[] byteArrMessage) {
                    if (isSuccess) {
                        loadMyStock(Constant.username);
                    }
                }
            });
        }
    }

    // ---------------- Xóa Group ------------------
    public void removeGroupStock(int position) {
        // Leaves edit mode in the UI before the delete request is built.
        btnEditGroup.setVisibility(View.VISIBLE);
        btnEditDone.setVisibility(View.GONE);
        checkGroup = false;
        removeGroup(Utils.mDataGroupStock, position);
    }

    private void removeGroup(ArrayList<DSO100010_LIST> dso100010List, int indexRemoved) {
        // An index out of range is ignored. A list of fewer than two groups is never reduced, so
        // the last remaining group cannot be removed.
        if (indexRemoved < 0 || indexRemoved >= dso100010List.size()) {
            return;
        }
        if (dso100010List.size() < 2) {
            return;
        }

        DSO100011_SEND DSO100011_send = new DSO100011_SEND();
        DSO100011_send.setRequestKey(64);
        DSO100011_send.setWindowID(5180);
        DSO100011_send.setHtsid(Constant.username);
        ArrayList<DSO100011_LIST> arrDel011 = new ArrayList<DSO100011_LIST>();
        // Every group from the removed index to the end is sent with proc 68. The following groups
        // are then added again, each with its number lowered by one and its proc left as the
        // constructor set it.
        for (int i = indexRemoved; i < dso100010List.size(); i++) {
            DSO100011_LIST tmpDel011 = new DSO100011_LIST(dso100010List.get(i));
            tmpDel011.proc = 68;
            arrDel011.add(tmpDel011);
        }
        // Example: with groups 01 to 04 and index 1 removed, the request holds 02, 03 and 04 with
        // proc 68, then 03 renumbered to "02" and 04 renumbered to "03".
        for (int j = indexRemoved + 1; j < dso100010List.size(); j++) {
            DSO100011_LIST tmpAdd011 = new DSO100011_LIST(dso100010List.get(j));
            // Integer.parseInt throws NumberFormatException if grpno is not a plain number.
            tmpAdd011.grpno = String.format("%02d", Integer.parseInt(tmpAdd011.grpno) - 1);
            arrDel011.add(tmpAdd011);
        }

        DSO100011_send.setDSO100011_LIST(arrDel011);
        byte[] byteArrayHeader = null;
        try {
            byteArrayHeader = DSO100011_send.build();
        } catch (Exception ignored) {
        }
        if (byteArrayHeader != null) {
            sendMessage(byteArrayHeader, new MessageListener() {

                @Override
                public void onMessage(boolean isSuccess, String message, byte[] byteArrMessage) {
                    // After a successful delete, the list is requested again so the screen shows
                    // the renumbered groups from the server.
                    if (isSuccess) {
                        loadMyStock(Constant.username);
                    }
                }
            });
        }

    }
}
