package net.wellavik.empresas.screens.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.core.common.databinding.AlertDialogView;
import app.databinding.MainActivityBinding;
import app.main.support.MainPresenter;
import app.main.support.MainScreenView;
import app.main.support.MenuItemClickListener;
import app.main.support.OpenLinkRunnable;
import app.main.support.ProgressCallbacks;
import app.main.support.SlidingPanelListener;
import app.main.support.UploadController;
import app.main.support.UploadPresenter;
import app.main.support.UrlEventObserver;
import app.menu.MenuAdapter;
import app.nav.base.NavItem;
import app.nav.tracking.DefaultTrackingMatch;
import app.store.model.Holder;
import app.tabs.stack.AppFragmentStack;
import app.ui.UrlFactory;
import app.ui.menu.ExternalTabView;
import app.ui.menu.ProfileHeaderView;
import app.ui.menu.TabMenuItemView;
import app.util.AuthStatusHolder;
import app.util.HeartbeatCallback;
import app.util.KeyboardHeightWatcher;
import app.util.ReviewConfig;
import app.util.SchemeHolder;
import app.util.UrlPaths;
import app.web.client.WebViewFragment;
import data.legacy.DataServiceFactory;
import kotlin.Triple;
import net.wellavik.empresas.commons.legacycode.api.models.ItemMenu;
import net.wellavik.empresas.commons.legacycode.api.models.Menu;
import net.wellavik.empresas.helpers.MaterialTabHost;
import net.wellavik.empresas.navigation_structure.main_tabs.MainTabWithContent;
import placeholder.GreenPlaceholderFragment;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import review.dialog.ReviewPresenter;
import review.dialog.ReviewPrompter;
import uk.co.weddingspot.empresas.R;
import timber.log.Timber;

/**
 * The main screen: one tab per web page of the vendors' site, a placeholder tab and the menu tab
 * that toggles the sliding side menu (the vendor's profile and the API's menu items).
 */
public class MainActivity extends AppCompatActivity implements MainScreenView {

  /** Request code of the file picker; UploadPresenter handles results with this code. */
  public static final int REQUEST_CODE = 100;
  private static final int STORAGE_PERMISSION_REQUEST = 101;
  /** Extras of a notification for a page: its url, user id and type (UrlEventObserver). */
  public static final String EXTRA_URL = "MainActivity$Url";
  public static final String EXTRA_USER_ID = "MainActivity$UserId";
  public static final String EXTRA_TYPE = "MainActivity$Type";
  /** Taps on the menu tab that open the domain settings dialog. */
  private static final int DEBUG_TAPS = 5;

  public MainActivityBinding binding;
  public AppFragmentStack fragmentStack;
  public List<Object> mainTabList;
  public int selectedTab = 0;
  public boolean pendingRefresh = false;
  public ReviewPrompter sessionTracker;

  private MainPresenter mainPresenter;
  private UploadPresenter uploadPresenter;
  private ProfileHeaderView profileHeaderView;
  private MenuAdapter menuAdapter;
  private String uploaderType;
  private String pendingPickType;
  private boolean pendingPickMultiple;
  private int debugTaps = 0;
  private final MutableLiveData<Holder<Triple<String, String, String>>> urlEvents = new MutableLiveData<>();
  private final TabStack tabStack = new TabStack();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The tabs are built afresh below: fragments saved by an earlier instance are not restored.
    super.onCreate(null);
    binding = MainActivityBinding.inflate(getLayoutInflater(), null, false);
    setContentView(binding.getRoot());
    KeyboardHeightWatcher.Companion.setRootView(binding.getRoot());

    fragmentStack = new InjectAppFragmentStack(this, null, null).invoke();
    // The stack is a single that outlives this activity: its tabs start again here.
    fragmentStack.getTabStacks().clear();
    fragmentStack.setCurrentIndex(0);
    fragmentStack.setFragmentManager(getSupportFragmentManager());
    fragmentStack.setContainerId(R.id.fragmentContainer);
    mainPresenter = new MainPresenter(this);
    uploadPresenter = new UploadPresenter(this, fragmentStack,
        new InjectFileUploader(this, null, null).invoke());
    sessionTracker = new ReviewPresenter(this);

    // Web tabs first, so their tab index is their index in getItems(); Enquiries is tab 2.
    String webUrl = UrlFactory.INSTANCE.buildWebUrl(this);
    String[] paths = {UrlPaths.INSTANCE.getHomePath(), UrlPaths.INSTANCE.getStorefrontPath(),
        UrlPaths.INSTANCE.getLeadsPath(), UrlPaths.INSTANCE.getReviewsPath()};
    int[] titles = {R.string.tab_home, R.string.tab_storefront, R.string.tab_leads, R.string.tab_reviews};
    int[] icons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.leads, R.mipmap.reviews};
    List<NavItem> roots = new ArrayList<>();
    for (int i = 0; i < paths.length; i++) {
      roots.add(WebViewFragment.Companion.newInstance(this, webUrl + paths[i], titles[i], i));
    }
    GreenPlaceholderFragment placeholder = new GreenPlaceholderFragment();
    placeholder.setText(getString(R.string.placeholder_text));
    roots.add(placeholder);

    MaterialTabHost tabHost = binding.tabHost;
    mainTabList = new ArrayList<>();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    for (int i = 0; i < roots.size(); i++) {
      List<NavItem> stack = new ArrayList<>();
      stack.add(roots.get(i));
      fragmentStack.getTabStacks().add(stack);
      mainTabList.add(new MainTabWithContent(i));
      TabMenuItemView tabView = new TabMenuItemView(this);
      if (i < titles.length) {
        tabView.getTextView().setText(titles[i]);
        tabView.setIcon(icons[i], R.color.tab_item_old_nav);
      } else {
        tabView.getTextView().setText(R.string.tab_placeholder);
      }
      tabHost.addTab(tabView);
      transaction.add(R.id.fragmentContainer, (Fragment) roots.get(i), "tab" + i);
      if (i != 0) {
        transaction.hide((Fragment) roots.get(i));
      }
    }
    mainTabList.add(new DefaultTrackingMatch(0, 0, 0, 0));
    ExternalTabView menuTab = ExternalTabView.Companion.create(this);
    menuTab.getImageView().setImageResource(android.R.drawable.ic_menu_more);
    tabHost.addTab(menuTab);
    transaction.commitNow();
    tabHost.selectTab(0);
    tabHost.setSelectListener(new MainTabSelectionHandler(0, this));
    tabHost.setReselectListener(new MainTabSelectionHandler(1, this));

    binding.slidingPanel.addPanelSlideListener(new SlidingPanelListener(binding));
    profileHeaderView = new ProfileHeaderView(this);
    menuAdapter = new MenuAdapter(getApplicationContext(), this, new ArrayList<ItemMenu>());
    ListView listView = binding.menuList;
    listView.addHeaderView(profileHeaderView, null, false);
    listView.setAdapter(menuAdapter);
    listView.setOnItemClickListener(new MenuItemClickListener(listView, this));
    loadMenu();

    AuthStatusHolder authStatusHolder = new InjectAuthStatusHolder(this, null, null).invoke();
    authStatusHolder.getLoginResult().observe(this, new UserSessionObserver(0, this));
    authStatusHolder.getLogoutResult().observe(this, new UserSessionObserver(1, this));
    urlEvents.observe(this, new UrlEventObserver<>(this));
    handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  /**
   * A VIEW intent with the app's scheme opens its https address after the first redirect; a
   * notification's extras go to UrlEventObserver.
   */
  private void handleIntent(Intent intent) {
    Uri data = intent.getData();
    String scheme = SchemeHolder.INSTANCE.getScheme();
    if (Intent.ACTION_VIEW.equals(intent.getAction()) && data != null && scheme.equals(data.getScheme())) {
      new Thread(new OpenLinkRunnable(this, data.toString().replaceFirst(scheme + "://", "https://"))).start();
    }
    if (intent.hasExtra(EXTRA_URL)) {
      urlEvents.setValue(new Holder<>(new Triple<>(intent.getStringExtra(EXTRA_URL),
          intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_TYPE))));
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    mainPresenter.onUploadStarted();
  }

  @Override
  protected void onResume() {
    super.onResume();
    sessionTracker.onAppForeground();
    DataServiceFactory.getDataService(this).heartbeat(new HeartbeatCallback());
  }

  @Override
  protected void onPause() {
    super.onPause();
    sessionTracker.startBackgroundTimer();
  }

  @Override
  protected void onStop() {
    mainPresenter.onUploadFinished();
    super.onStop();
  }

  /**
   * Back walks the current page's history; otherwise the top page of the tab's stack is removed,
   * and on a tab's root page the app is left.
   */
  @Override
  public void onBackPressed() {
    Fragment fragment = getCurrentFragment();
    if (fragment instanceof WebViewFragment && ((WebViewFragment) fragment).onBackPressed()) {
      return;
    }
    if (fragmentStack.getTabStacks().get(fragmentStack.getCurrentIndex()).size() < 2) {
      super.onBackPressed();
      return;
    }
    fragmentStack.pop();
  }

  /** The fragment on top of the selected tab's stack. */
  public Fragment getCurrentFragment() {
    return (Fragment) fragmentStack.getTopFragment();
  }

  public TabStack getTabStack() {
    return tabStack;
  }

  /** Loads the url in the current tab's page. */
  public void loadUrl(String url) {
    collapseSlidingPanel();
    Fragment fragment = getCurrentFragment();
    if (fragment instanceof WebViewFragment) {
      ((WebViewFragment) fragment).loadUrl(url);
    }
  }

  /** Own-domain links stay in the page that opened them: the web view loads them itself. */
  public boolean navigateToUrl(URL url) {
    return false;
  }

  /** Opens the uri outside the app. No caller asks for the flag's other value. */
  public void openUri(Uri uri, boolean flag) {
    startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  /**
   * Loads again the tab pages that showed the connection error; the current one too when asked.
   */
  public void reloadPendingPages(boolean includeCurrent) {
    Fragment current = getCurrentFragment();
    for (WebViewFragment fragment : getItems()) {
      if (fragment.getErrorShown() && fragment.getFailedUrl() != null && (includeCurrent || fragment != current)) {
        fragment.setErrorShown(false);
        fragment.loadUrl(fragment.getFailedUrl());
      }
    }
  }

  /** Collapses the side menu; true when it was open. */
  public boolean collapseSlidingPanel() {
    if (binding.slidingPanel.getPanelState() != PanelState.COLLAPSED) {
      binding.slidingPanel.setPanelState(PanelState.COLLAPSED);
      return true;
    }
    return false;
  }

  /** Reselecting a tab brings its stack back to its root page. */
  public void resetTabState() {
    tabStack.removeAt(fragmentStack.getCurrentIndex());
    tabStack.notifyChanged();
  }

  /** Tab actions wait while the stack is switching or pushing. */
  public boolean isTabActionLocked() {
    return fragmentStack.getInProgress();
  }

  /** On logout every tab goes back to its root page and the first tab is shown. */
  public void handleLogout() {
    for (int i = 0; i < fragmentStack.getTabStacks().size(); i++) {
      fragmentStack.clearAbove(i);
    }
    binding.tabHost.selectTab(0);
  }

  /**
   * Every DEBUG_TAPS-th tap opens the dialog where the api, mobile and web subdomains are set.
   */
  public void handleDebugTap(View view) {
    if (++debugTaps % DEBUG_TAPS != 0) {
      return;
    }
    AlertDialogView dialogView = AlertDialogView.inflate(getLayoutInflater(), null, false);
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    dialogView.subdomainApi.setText(preferences.getString("App$DomainApi", "api.vendorapp.example"));
    dialogView.subdomainMobile.setText(preferences.getString("App$DomainMobile", ""));
    dialogView.subdomainWeb.setText(preferences.getString("App$DomainWeb", "www"));
    new AlertDialog.Builder(this)
        .setView(dialogView.getRoot())
        .setPositiveButton(android.R.string.ok, new DomainSettingsSaveListener(dialogView))
        .setNegativeButton(android.R.string.cancel, EmptyClickListener.INSTANCE)
        .show();
  }

  /** Loads the vendor and the menu items from the API into the side menu. */
  public void loadMenu() {
    DataServiceFactory.getDataService(this).menu(new Callback<Menu>() {
      @Override
      public void success(Menu menu, Response response) {
        profileHeaderView.setVendorMenu(menu.getVendor());
        profileHeaderView.refresh();
        menuAdapter.clear();
        if (menu.getMenu() != null) {
          menuAdapter.addAll(menu.getMenu());
        }
      }

      @Override
      public void failure(RetrofitError error) {
        Timber.tag("LauncherVendorsAndroid").d("failure menu");
      }
    });
  }

  public ProfileHeaderView getVendorMenuView() {
    return profileHeaderView;
  }

  public UploadController getUploadManager() {
    return uploadPresenter;
  }

  public ProgressCallbacks getUploadLifecycle() {
    return mainPresenter;
  }

  /** The upload type of the last pick; set once the page has asked for an upload. */
  public String getUploaderType() {
    return uploaderType;
  }

  public void checkStoragePermissionAndPick(String type, boolean allowMultiple) {
    uploaderType = type;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      pick(type, allowMultiple);
    } else {
      pendingPickType = type;
      pendingPickMultiple = allowMultiple;
      ActivityCompat.requestPermissions(this,
          new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
    }
  }

  public void showImageUploadDialog(String type, boolean allowMultiple) {
    uploaderType = type;
    pick(type, allowMultiple);
  }

  public void showPhotoUploadDialog(String type, boolean allowMultiple) {
    showImageUploadDialog(type, allowMultiple);
  }

  /** The chooser of a picker for the type's MIME types. */
  private void pick(String type, boolean allowMultiple) {
    String[] mimeTypes;
    switch (type) {
      case "VENDORS_VIDEOS_UPLOAD":
        mimeTypes = ReviewConfig.INSTANCE.getWEDD_VIDEOS_SELECT();
        break;
      case "VENDORS_PHOTOS_VIDEOS_UPLOAD":
        mimeTypes = ReviewConfig.INSTANCE.getWEDD_PHOTOS_VIDEOS_SELECT();
        break;
      case "VENDORS_TEMPLATE_DOCS_UPLOAD":
      case "VENDORS_LEAD_DOCS_UPLOAD":
        mimeTypes = ReviewConfig.INSTANCE.getWEDD_DOCUMENTS_SELECT();
        break;
      default:
        mimeTypes = ReviewConfig.INSTANCE.getWEDD_PHOTOS_SELECT();
    }
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
        .addCategory(Intent.CATEGORY_OPENABLE)
        .setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*")
        .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
    startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == STORAGE_PERMISSION_REQUEST && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      pick(pendingPickType, pendingPickMultiple);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    uploadPresenter.handleActivityResult(this, requestCode, resultCode, data);
  }

  // MainScreenView

  @Override
  public Context getViewContext() {
    return this;
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public ViewGroup getContainer() {
    return binding.getRoot();
  }

  @Override
  public MaterialTabHost getTabHost() {
    return binding.tabHost;
  }

  /** The selected tab's index. */
  @Override
  public int getTabCount() {
    return selectedTab;
  }

  /** The web tabs' root pages, in tab order. */
  @Override
  public List<WebViewFragment> getItems() {
    List<WebViewFragment> items = new ArrayList<>();
    for (NavItem item : fragmentStack.getFragments()) {
      if (item instanceof WebViewFragment) {
        items.add((WebViewFragment) item);
      }
    }
    return items;
  }

  @Override
  public void selectTab(int position) {
    binding.tabHost.selectTab(position);
  }

  @Override
  public String getScreenTitle() {
    return String.valueOf(getTitle());
  }

  @Override
  public void setTitle2(String title) {
    setTitle(title);
  }

  /** Loads the current page again. */
  @Override
  public void refresh() {
    Fragment fragment = getCurrentFragment();
    if (fragment instanceof WebViewFragment) {
      ((WebViewFragment) fragment).reloadPage();
    }
  }

  @Override
  public ProfileHeaderView getViewModel() {
    return profileHeaderView;
  }

  @Override
  public ListView getListView() {
    return binding.menuList;
  }

  /** The page asked for the top bar only: the tab bar is hidden. */
  @Override
  public void showLoading() {
    binding.tabHost.setVisibility(View.GONE);
  }

  /** The page asked for both bars: the tab bar is shown. */
  @Override
  public void hideLoading() {
    binding.tabHost.setVisibility(View.VISIBLE);
  }

  @Override
  public UploadController getUploadController() {
    return uploadPresenter;
  }

  @Override
  public String getCurrentUrlEnquiriesTab() {
    WebViewFragment enquiries = getItems().get(2);
    return enquiries.getBinding() != null && enquiries.getBinding().webViewObservable != null
        ? enquiries.getBinding().webViewObservable.getUrl() : null;
  }

  /**
   * The tabs' root pages. removeAt clears the pages stacked above a tab's root; notifyChanged
   * shows the current tab's top page again.
   */
  public final class TabStack {
    public ArrayList<NavItem> getItems() {
      return new ArrayList<>(fragmentStack.getFragments());
    }

    public void removeAt(int index) {
      fragmentStack.clearAbove(index);
    }

    public void notifyChanged() {
      getSupportFragmentManager().beginTransaction().show(getCurrentFragment()).commit();
    }
  }
}
