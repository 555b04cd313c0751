/*
 * Lets the user pick a place by typing in a toolbar SearchView, and returns it to the calling
 * activity. Each non-empty query, on change or on submit, is sent through mHttpClient to a
 * place-suggestion endpoint together with the region taken from the starting intent. The HTTP
 * callback parses the JSON and posts the list to mHandler as SEARCH_PLACE_SUCCESS, or posts
 * SEARCH_PLACE_FAILURE. handleMessage then fills a ListView inside a PopupWindow shown under the
 * toolbar. Tapping a row returns a ModifyAddress with coordinates and a text address as the
 * RESULT_OK extra "modify_address", and finishes.
 */
package com.quarario.plumbermanager.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.adapter.SearchAddressAdapter;
import com.quarario.plumbermanager.model.ApiResponse;
import com.quarario.plumbermanager.model.post.address.ModifyAddress;
import com.quarario.plumbermanager.model.response.address.SearchAddress;
import com.quarario.plumbermanager.ui.BaseActivity;
import com.quarario.plumbermanager.util.handler.IStaticHandler;
import com.quarario.plumbermanager.util.handler.StaticHandlerFactory;
import com.quarario.plumbermanager.util.photo.ImageUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 个人中心中写明具体地址的修改。
 */
public class SearchAddressActivity extends BaseActivity implements IStaticHandler, AdapterView.OnItemClickListener {
    
    /**
     * Base request URL; searchAddress appends the region, query and output parameters, each
     * beginning with '&'.
     */
    private static final String BAIDU_SEARCH = "http://api.map.baidu.com/place/v2/suggestion?ak=YOUR_BAIDU_AK";
    /**
     * Message codes shared by the HTTP callback and handleMessage; only their being distinct
     * matters.
     */
    private static final int SEARCH_PLACE_SUCCESS = 0xA1;
    private static final int SEARCH_PLACE_FAILURE = 0xA2;
    @BindView(R.id.root_view)
    CoordinatorLayout mRootView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    
    /**
     * Created with this activity as its IStaticHandler; the SEARCH_PLACE_* messages posted to it
     * are handled in handleMessage below.
     */
    private Handler mHandler = StaticHandlerFactory.create(this);
    private SearchView mSearchView;
    /**
     * The filtered results behind the popup list; onItemClick indexes into it by row position, so
     * it must match the adapter's contents.
     */
    private List<SearchAddress> mAddressList;
    /**
     * Read from Intent.EXTRA_TEXT; if the caller sent none it is null, and the request then
     * carries "region=null".
     */
    private String region;
    
    private SearchAddressAdapter mAdapter;
    /**
     * The popup content is inflated once in updateUI and reused; the PopupWindow itself is created
     * lazily when the first results arrive.
     */
    private View mPopupView;
    private PopupWindow mPopupAddress;
    private ListView mAddressListView;
    
    @Override
    protected int getContentView() {
        return R.layout.activity_search_address;
    }
    
    @Override
    protected void updateUI() {
        setupActionBar();
        Intent intent = getIntent();
        region = intent.getStringExtra(Intent.EXTRA_TEXT);
        // Inflated without a parent, so it joins no view tree until the popup shows it.
        mPopupView = View.inflate(this, R.layout.popup_address_list, null);
        mAddressListView = (ListView) mPopupView.findViewById(R.id.addressList);
    }
    
    private void setupActionBar() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_location, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // 技巧, 将ExpandableActionView一直存在
        MenuItemCompat.expandActionView(searchItem);
        // The listener is attached after the item has already been expanded, so that expansion
        // never reaches onMenuItemActionExpand; collapsing the search view finishes the activity.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return false;
            }
            
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                finish();
                return true;
            }
        });
        // 设置SearchView的文本监听和事件响应
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Submit and text change behave the same: any non-empty text starts a new request, so
        // typing sends one request per change, and empty text dismisses an open popup. Both return
        // true to mark the event handled.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    searchAddress(newText);
                } else {
                    if (mPopupAddress != null && mPopupAddress.isShowing()) {
                        mPopupAddress.dismiss();
                    }
                }
                return true;
            }
            
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    searchAddress(newText);
                } else {
                    if (mPopupAddress != null && mPopupAddress.isShowing()) {
                        mPopupAddress.dismiss();
                    }
                }
                return true;
            }
        });
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void searchAddress(String address) {
        String encodedAddress;
        try {
            // Java always supports UTF-8, so the raw-text fallback is not expected to run; a
            // space, for example, becomes '+'.
            encodedAddress = URLEncoder.encode(address, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedAddress = address;
        }
        // For region X and query "a b" the suffix is "&region=X&query=a+b&output=json"; the region
        // is appended as given.
        String params = "&region=" + region + "&query=" + encodedAddress + "&output=json";
        String url = BAIDU_SEARCH + params;
        mHttpClient.getData(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs this callback off the main thread, so it only posts a message and
                // leaves the views to handleMessage.
                mHandler.sendEmptyMessage(SEARCH_PLACE_FAILURE);
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the success check; string() consumes it, so this is the
                // only read.
                String result = response.body().string();
                if (response.isSuccessful() && !TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<ApiResponse<List<SearchAddress>>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ApiResponse<List<SearchAddress>> apiResponse = gson.fromJson(result, type);
                    // Only status 0 posts results; a non-0 status, an unsuccessful response or an
                    // empty body sends no message, so the popup keeps its earlier contents.
                    if (apiResponse.getStatus() == 0) {
                        List<SearchAddress> addressList = apiResponse.getResult();
                        // The list travels to handleMessage in obj; Message.obtain takes a message
                        // from the shared pool.
                        Message msg = Message.obtain();
                        msg.what = SEARCH_PLACE_SUCCESS;
                        msg.obj = addressList;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
    }
    
    private void showPopAddress() {
        // The window is built on first use and reused; every call shows it below the toolbar,
        // offset 48 dp to the right and 12 dp upward through the negative y value.
        if (mPopupAddress == null) {
            mPopupAddress = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int xOff = ImageUtils.dpToPx(48);
        int yOff = ImageUtils.dpToPx(12) * (-1);
        mPopupAddress.showAsDropDown(mToolbar, xOff, yOff);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the window from staying up after the activity is hidden, and
        // pending success messages are dropped so they cannot reopen it.
        if (mPopupAddress != null) {
            mPopupAddress.dismiss();
            mHandler.removeMessages(SEARCH_PLACE_SUCCESS);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the popup and pending success messages stops a late result from reaching a
        // destroyed activity's views, also when no result had opened the popup yet.
        mHandler.removeMessages(SEARCH_PLACE_SUCCESS);
        if (mPopupAddress != null) {
            mPopupAddress = null;
        }
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SEARCH_PLACE_SUCCESS:
                // Unchecked cast; in this class obj is only ever set to the list posted by
                // searchAddress.
                List<SearchAddress> searchList = (List<SearchAddress>) msg.obj;
                if (searchList != null && !searchList.isEmpty()) {
                    // 只保留有uid的位置
                    mAddressList = new ArrayList<>();
                    for (SearchAddress address : searchList) {
                        if (!TextUtils.isEmpty(address.getUid())) {
                            mAddressList.add(address);
                        }
                    }
                    mAdapter = new SearchAddressAdapter(context, mAddressList);
                    mAddressListView.setAdapter(mAdapter);
                    mAddressListView.setOnItemClickListener(this);
                    mAddressListView.setVisibility(View.VISIBLE);
                    showPopAddress();
                }
                break;
            case SEARCH_PLACE_FAILURE:
                // Failure empties and hides the list but leaves the popup window open if it is
                // showing.
                if (mAdapter != null) {
                    mAdapter.clear();
                    mAddressListView.setVisibility(View.GONE);
                }
                break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAddressList != null && !mAddressList.isEmpty()) {
            // position comes from the popup list, whose adapter was built from mAddressList, so
            // the indexes line up.
            SearchAddress place = mAddressList.get(position);
            // City, district and name are joined by single spaces, e.g. A, B and C give "A B C".
            String address = place.getCity() + " " + place.getDistrict() + " " + place.getName();
            ModifyAddress modifyAddress = new ModifyAddress();
            // Entries were filtered only on uid, so this assumes every kept entry carries a
            // location.
            modifyAddress.setLongitude(place.getLocation().getLng());
            modifyAddress.setLatitude(place.getLocation().getLat());
            modifyAddress.setSpecificaddress(address);
            // 这时候需要将地址传到上一个Activity中
            setResult(RESULT_OK, new Intent().putExtra("modify_address", modifyAddress));
            finish();
        }
    }
}
