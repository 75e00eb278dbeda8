/*
 * Shows the account screen: the stored user name and a set of menu rows that open other activities
 * or a web view page. Its data comes from the shared "yituan" preferences (userName, userType and
 * userId). MainActivity.lang picks the layout variant when the view is first inflated.
 * onCreateView binds the rows and click handling, and onClick routes each row. onResume sends the
 * user to LoginActivity while no name is stored and recomputes which employee rows are visible for
 * user types 2 and 3.
 */
package com.zenvarix.yituanapp;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    /**
     * Cached, so the layout, and with it the language choice, is decided only on the first
     * onCreateView of this instance.
     */
    private View rootView;
    private LinearLayout btnShopType;
    private LinearLayout btnShop;//商户列表
    private LinearLayout btnGoodsType;
    private LinearLayout btnEmployee;//员工管理
    private LinearLayout btnEmployeeShop;//员工办理的商户
    private LinearLayout btnExit;
    private RoundedImageView userHead;//用户头像
    private TextView userName;//用户名称
    private SharedPreferences sp; //共享配置
    private static final String TAG = "Zenvarix";


    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MineFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static MineFragment newInstance(String param1, String param2) {
        // Arguments are kept in a Bundle so they survive the framework recreating the fragment
        // through the empty constructor.
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null){
            // The language uy gets fragment_mine; every other value of MainActivity.lang gets
            // fragment_mine_cn.
            if(MainActivity.lang.equals("uy")) {
                rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_mine_cn, container, false);
            }

        }
        sp = getContext().getSharedPreferences("yituan", Context.MODE_PRIVATE);

        btnShopType    = rootView.findViewById(R.id.btnShopType);
        btnShop        = rootView.findViewById(R.id.btnShop);
        btnGoodsType   = rootView.findViewById(R.id.btnGoodsType);
        btnEmployee    = rootView.findViewById(R.id.btnEmployee);
        btnEmployeeShop    = rootView.findViewById(R.id.btnEmployeeShop);
        btnExit        = rootView.findViewById(R.id.btnExit);
        userHead       = rootView.findViewById(R.id.userHead);
        userName       = rootView.findViewById(R.id.userName);

        // A missing key and a stored empty name both reach the check below, which replaces this
        // text with the login prompt for the current language.
        userName.setText(sp.getString("userName", "一团APP 欢迎您！"));
        if ("".equals(sp.getString("userName", ""))){
            userName.setText(MainActivity.lang.equals("uy") ? "تىىملىتىڭ كىرىڭ" : "请登陆");
        }

        btnShopType.setOnClickListener(this);
        btnShop.setOnClickListener(this);
        btnGoodsType.setOnClickListener(this);
        btnEmployee.setOnClickListener(this);
        btnEmployeeShop.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        userName.setOnClickListener(this);

        String userType = sp.getString("userType","");
        Log.e(TAG, "MineFragment: " + userType );
        Log.e(TAG, "onCreateView: " + ( !userType.equals("2") || !userType.equals("3") ) );
        // User types 2 and 3 both reveal the two employee rows. This method never hides them, so
        // for other types their visibility stays as inflated or as onResume last set it.
        if( userType.equals("2") ) {
            Log.e(TAG, "onCreateView: " + !userType.equals("2"));
            btnEmployee.setVisibility(View.VISIBLE);
            btnEmployeeShop.setVisibility(View.VISIBLE);
        }

        if( userType.equals("3") ) {
            Log.e(TAG, "onCreateView: " + !userType.equals("3"));
            btnEmployee.setVisibility(View.VISIBLE);
            btnEmployeeShop.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.btnShopType:
                // Intents use the application context from the host activity, so getActivity()
                // must be non-null when a row is clicked.
                startActivity(new Intent(getActivity().getApplicationContext(),ShopTypeActivity.class));
                break;
            case R.id.btnShop:
                startActivity(new Intent(getActivity().getApplicationContext(),ShopListActivty.class));
                break;
            case R.id.btnGoodsType:
                // This row only logs and opens nothing.
                Log.d(TAG, "onClick: btnGoodsType");
                break;
            case R.id.btnEmployee:  // 员工管理
                intent = new Intent(getActivity().getApplicationContext(),ZenvarixWebviewActivity.class);
                // apiUrl is a relative path with a query: userId 15 and lang uy give
                // api/employee?id=15&lang=uy, and an absent userId leaves id empty.
                intent.putExtra("apiUrl","api/employee?id=" + sp.getString("userId","")  + "&lang=" + MainActivity.lang);
                startActivity(intent);
                break;
            case R.id.btnEmployeeShop:  // 员工办理的商户
                intent = new Intent(getActivity().getApplicationContext(),ZenvarixWebviewActivity.class);
                intent.putExtra("apiUrl","api/employeeShop?id=" + sp.getString("userId","") + "&lang=" + MainActivity.lang);
                startActivity(intent);
                break;
            case R.id.btnExit:
                // Clearing removes every key in the "yituan" file, including userName, userType
                // and userId. commit writes synchronously, so the file is already empty when
                // LoginActivity starts.
                SharedPreferences.Editor spe = sp.edit();
                spe.clear();
                spe.commit();
                startActivity(new Intent(getActivity().getApplicationContext(),LoginActivity.class));
                break;
            case R.id.userName:
                // Tapping the name opens LoginActivity without clearing any stored data.
                startActivity(new Intent(getContext(),LoginActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // sp and the buttons are assigned in onCreateView, which the lifecycle runs before
        // onResume. While userName is empty or absent, the login screen opens again each time this
        // fragment resumes.
        if ( "".equals(sp.getString("userName", "")) ){
            startActivity(new Intent(getContext(),LoginActivity.class));
        }

        String userType = sp.getString("userType","");
        Log.e(TAG, "MineFragment: " + userType );
        Log.e(TAG, "onCreateView: " + ( !userType.equals("2") || !userType.equals("3") ) );
        // Hiding both rows first means a type change on resume takes effect: after a new login
        // with type 1 they stay hidden, while 2 or 3 shows them again below.
        btnEmployee.setVisibility(View.GONE);
        btnEmployeeShop.setVisibility(View.GONE);
        if( userType.equals("2") ) {
            Log.e(TAG, "onCreateView: " + !userType.equals("2"));
            btnEmployee.setVisibility(View.VISIBLE);
            btnEmployeeShop.setVisibility(View.VISIBLE);
        }

        if( userType.equals("3") ) {
            Log.e(TAG, "onCreateView: " + !userType.equals("3"));
            btnEmployee.setVisibility(View.VISIBLE);
            btnEmployeeShop.setVisibility(View.VISIBLE);
        }
    }
}
