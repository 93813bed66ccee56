/*
 * Backs a paged tab view with the hosting activity's action bar tabs. setTabPageOrder sizes the
 * action bar's tab list to the header array, creates a TabPage for each tab, and sets tab text and
 * icons. TabPageAdapter supplies one TabFragment per entry of its layerOrder list. Each fragment
 * maps its position through layerOrder to a 1-based TabPage number and wraps that page's container
 * view in a fresh FrameLayout, detaching it again on destroy. The control, the adapter and the
 * fragments share the tabPages list and the layerOrder strings, and tab selections are forwarded
 * to TabHandler while magicSelectingHandler is true.
 */
package com.torrazo.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.prirara.java.elemnts.ImageList;
import com.torrazo.core.CoreApplication;
import com.torrazo.core.EmptyWindow;
import com.torrazo.unipaas.gui.low.EditorSupportingPlacementLayout;
import com.torrazo.unipaas.gui.low.GuiUtils;
import com.torrazo.unipaas.gui.low.HandlerBase;
import com.torrazo.unipaas.gui.low.TabHandler;
import com.torrazo.unipaas.gui.low.TagData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;


public class MgTabControl extends ViewPager implements ActionBar.TabListener {

  boolean originalLayerWasSet = false;
  /**
   * When false, onTabSelected does not notify TabHandler. setTabPageOrder clears it while adding
   * tabs, so selections the action bar makes during the adds are not reported.
   */
  public boolean magicSelectingHandler = true; 
  /**
   * Pages are indexed from 0, while layerOrder values are 1-based numbers into this list. It grows
   * in setTabPageOrder and in TabFragment.onCreateView and is never shrunk here.
   */
  ArrayList<TabPage> tabPages = new ArrayList<TabPage>();


  Spinner tabSpinner = null;  
  private ImageList imageList = null;
  /**
   * Optional 1-based icon numbers, one per tab, into imageList. When this is null, icons follow
   * layerOrder instead.
   */
  private int[] imageListIndexes = null;
  /**
   * Holds the last array passed to setTabPageOrder. setImageList and setImageListIndexes pass it
   * again to refresh the tabs.
   */
  String[] tabHeaders = new String[]{};
  boolean IgnoreSetFocus = false; // don't reenter GoFocus from GoFocusHandler when called directly from "SetFocus".
  /**
   * The constructor casts the context to EmptyWindow, so the control only works inside such an
   * activity.
   */
  final EmptyWindow actionBarActivity;
  private TabPageAdapter tabPageAdapter;
  final ActionBar actionBar;
  
  
  
  
  /**
   * Wires the adapter to the activity's support fragment manager and starts in standard navigation
   * mode. Tabs appear only after setTabPageOrder gets a non-empty header or an image list exists.
   */
  public MgTabControl(Context context, AttributeSet attrs) { 
    super(context, attrs);
    setFocusable(true);
    setFocusableInTouchMode(true);
    actionBarActivity = (EmptyWindow) context;
    tabPageAdapter = new TabPageAdapter(actionBarActivity.getSupportFragmentManager());
    actionBar = actionBarActivity.getSupportActionBar();
    setAdapter(getTabPageAdapter());
    actionBar.show();
    actionBarActivity.setTitleBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

  }
  
  
  
  public TabPageAdapter getTabPageAdapter() {
    return tabPageAdapter;
  }

  
  
  public ArrayList<TabPage> getTabPages() {
    return tabPages;
  }
  
  

  public ImageList getImageList() {
    return imageList;
  }

  
  /**
   * Replaces each drawable of the given list in place with a square copy 20 pixels smaller than
   * the action bar height; for example, a 56 px bar gives 36x36 icons. It then reapplies the
   * headers so the icons get set. Every entry must be a BitmapDrawable.
   */
  public void setImageList(ImageList value) {
    imageList = value;
    for (int i = 0; i < imageList.size(); i++) {
      BitmapDrawable scaledBitmap = new BitmapDrawable(Bitmap.createScaledBitmap(
          ((BitmapDrawable)imageList.get(i)).getBitmap(), getActionBarHeight() - 20, getActionBarHeight() - 20, false));
      // Matching the density to the bitmap's own keeps the drawable at its scaled pixel size
      // instead of rescaling it for the screen.
      scaledBitmap.setTargetDensity(scaledBitmap.getBitmap().getDensity());
      imageList.set(i, scaledBitmap);
    }
    setTabPageOrder(tabHeaders);
  }

  
  
  public int[] getImageListIndexes() {
    return imageListIndexes;
  }

  
  
  /**
   * Icons are refreshed only once an image list exists; until then the indexes wait for
   * setImageList.
   */
  public void setImageListIndexes(int[] value) {
    imageListIndexes = value;
    if (getImageList() != null)
      setTabPageOrder(tabHeaders);
  }

  
  
  /**
   * Tabs show when any header is non-empty or an image list is set, even if every header is empty.
   */
  public boolean shouldShowTabs() {
    return tabHeadersIsEmpty() == false || imageList!= null;
  }
  
  

  /**
   * Returns true for an empty array or one holding only empty strings. A null element throws.
   */
  private boolean tabHeadersIsEmpty() {
    boolean isEmpty = true;
    for (int i = 0; i < tabHeaders.length; i++) {
      if (tabHeaders[i].equals("") == false) {
        isEmpty = false;
        break;
      }
    }
    return isEmpty;
  }

  

  /**
   * With NotifyMagic false, the control takes focus for itself and sets IgnoreSetFocus;
   * descendants are blocked during requestFocus so no child takes it. The next call with
   * NotifyMagic true then clears the flag instead of calling GotFocusHandler. A true call with no
   * false call before it notifies the handler.
   */
  public void SetFocus(boolean NotifyMagic) throws Exception {
    if (NotifyMagic) {
      if (IgnoreSetFocus == false) {
        TabHandler.getInstance().GotFocusHandler(this, null);
      }
      IgnoreSetFocus = false;
    } else {
      IgnoreSetFocus = true;
      setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
      requestFocus();
      setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }
  }

  
  
  /**
   * An empty array resets the order to identity over the existing pages; for example, three pages
   * give "1","2","3". notifyDataSetChanged rebuilds every page because getItemPosition returns
   * POSITION_NONE.
   */
  public void setLayerOrder(String[] layerOrder) {
    if (layerOrder.length == 0) {
      getTabPageAdapter().layerOrder.clear();
      for (int i = 0; i < getTabPages().size(); i++){
        getTabPageAdapter().layerOrder.add(String.valueOf(i + 1));
      }
      getTabPageAdapter().notifyDataSetChanged();
    } else {
      getTabPageAdapter().setLayerOrder(layerOrder);
      getTabPageAdapter().notifyDataSetChanged();
    }
    
  }

  
  
  /**
   * Brings the action bar in line with items in passes: navigation mode, then tab count, then one
   * TabPage per tab with layerOrder grown to match, then text and icons.
   */
  public void setTabPageOrder(String[] items) {
    tabHeaders = items;
    if (shouldShowTabs() == false) {
      if (actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_STANDARD) {
        actionBarActivity.setTitleBarNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        notifyDataChanged();
      }
    } else {
      if (actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_TABS) {
        actionBarActivity.setTitleBarNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        notifyDataChanged();
      }
    }
    final int currentTabCount = actionBar.getTabCount();
    final int newTabCount = items.length;
    if (currentTabCount > newTabCount) {
      // Tabs are removed from the end; for example, 5 tabs and 3 headers remove tabs 4 and 5.
      for (int tabsToRemove =  actionBar.getTabCount() - newTabCount; tabsToRemove >0; tabsToRemove--) {
        actionBar.removeTabAt(actionBar.getTabCount() - 1);
      }
    } else if (currentTabCount < newTabCount) {
      magicSelectingHandler = false;
      for (int currentTab =  currentTabCount; currentTab < newTabCount; currentTab++) {
        actionBar.addTab(actionBar.newTab().setTabListener(this));
        if (actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_TABS && shouldShowTabs()) {
          actionBarActivity.setTitleBarNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
          notifyDataChanged();
        }
      }
      magicSelectingHandler = true;
    }
    // Each new page gets an EditorSupportingPlacementLayout with an empty rectangle. If layerOrder
    // is shorter than the page list, the page's 1-based number is appended, so the adapter count
    // follows the tab count.
    while (getTabPages().size() < actionBar.getTabCount()){
      final TabPage tabPage = new TabPage(getContext(), this);
      getTabPages().add(tabPage);
      ((TagData)tabPage.getTag()).PlacementLayout(new EditorSupportingPlacementLayout(tabPage, new Rect(), false));
      if (getTabPageAdapter().layerOrder.size() < getTabPages().size()){
        getTabPageAdapter().layerOrder.add(String.valueOf(getTabPages().size()));
        notifyDataChanged();
      }
      
    }
    // Text is written only when some header is non-empty; otherwise every tab gets an empty label.
    // After the count adjustment above, items has exactly as many entries as there are tabs.
    boolean shouldShowTabsText = tabHeadersIsEmpty() == false;
    for (int i = 0; i < actionBar.getTabCount(); i++) {
      if (shouldShowTabsText)
      {
        actionBar.getTabAt(i).setText(items[i]);
      } else {
        actionBar.getTabAt(i).setText("");
      }
      if (getImageList() != null) {
        final int index = i;
        // The default icon for tab i is the one numbered by its layerOrder entry; for example, "3"
        // picks imageList index 2. An imageListIndexes entry overrides it. When the layer number
        // is past the end of the list, no icon is posted at all, even if imageListIndexes has an
        // entry.
        final int currentIconIndex = Integer.valueOf(getTabPageAdapter().getLayerOrder().get(i))-1; 
        if (currentIconIndex < getImageList().size()){
          Runnable r = new Runnable(){
            @Override
            public void run() {
              if (getImageListIndexes()!=null) {
                if (getImageListIndexes().length > index)
                  actionBar.getTabAt(index).setIcon(getImageList().get(getImageListIndexes()[index]-1));
              } else{
                actionBar.getTabAt(index).setIcon(getImageList().get(currentIconIndex));
              }
              notifyDataChanged();
            }
            
          };
          // The icon is set in a task posted to the calling thread's looper, so it applies after
          // this pass. new Handler() needs a Looper on the calling thread.
          Handler h = new Handler();
          h.post(r);
        }
      }
    }
  }

  

  /**
   * Posts the adapter refresh to the main looper. When called on the main thread, each call during
   * setTabPageOrder queues a refresh that runs after it returns, not in the middle of the update.
   */
  private void notifyDataChanged(){
    Runnable r = new Runnable(){
        @Override
        public void run() {
          getTabPageAdapter().notifyDataSetChanged();
        }
        
      };
      Handler h = new Handler(Looper.getMainLooper());
      h.post(r);
    }
  

  /**
   * The page count equals the size of layerOrder. Each position yields a new TabFragment that
   * carries only its position and looks up layerOrder itself.
   */
  public static class TabPageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> layerOrder = new ArrayList<String>();;
    
    
    public ArrayList<String> getLayerOrder() {
      return layerOrder;
    }
    
    

    /**
     * Copies the array into a new list, so later edits don't reach the caller's array.
     */
    public void setLayerOrder(String[] value) {
      layerOrder = new ArrayList<String>(Arrays.asList(value));
    }

    public TabPageAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int i) {
      Fragment fragment = new TabFragment();
      Bundle args = new Bundle();
      args.putInt("TAB_INDEX", i);
      fragment.setArguments(args);
      return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so a changed
     * layerOrder takes effect.
     */
    @Override
    public int getItemPosition(Object object) {
      return POSITION_NONE;
    }   
    
    
    
    @Override
    public int getCount() {
      return layerOrder.size();
    }
    
  }
  
  
  
  /**
   * Shows the TabPage that layerOrder picks for its position. The same TabPage view is moved into
   * a new FrameLayout each time the fragment's view is created.
   */
  public static class TabFragment extends Fragment {
    MgTabControl tabControl;
    private int tabIndex;
    private int layerIndex;
    
    
    
    public int getLayerIndex() {
      return layerIndex;
    }
    
    
    
    public int getTabIndex() {
      return tabIndex;
    }



    public TabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Bundle args = getArguments();
      // Assumes the container the pager passes is this MgTabControl.
      tabControl = (MgTabControl) container;
      tabIndex = args.getInt("TAB_INDEX");
      // For example, position 0 with layerOrder ["2","1"] shows tabPages[1]. Pages missing up to
      // that index are created first; an entry of "0" or less fails the lookup.
      String layerIdString = tabControl.getTabPageAdapter().layerOrder.get(tabIndex);
      layerIndex = Integer.valueOf(layerIdString);
      int tabPageIndex = layerIndex - 1;
      while (tabControl.getTabPages().size() < tabPageIndex + 1) {
        final TabPage tabPage = new TabPage(tabControl.getContext(), tabControl);
        tabControl.getTabPages().add(tabPage);
        ((TagData)tabPage.getTag()).PlacementLayout(new EditorSupportingPlacementLayout(tabPage, new Rect(), false));
      }
      FrameLayout tabTempLayout = new FrameLayout(tabControl.getContext());
      tabTempLayout.addView(tabControl.getTabPages().get(tabPageIndex).getContainerView());
      return tabTempLayout;
    }

    @Override
    public void onDestroy() {
      // Detaches the page's view from its wrapper, because a view that still has a parent cannot
      // be added to the next wrapper.
      FrameLayout tabTempLayout = (FrameLayout)tabControl.getTabPages().get(getLayerIndex() - 1).getContainerView().getParent();
      tabTempLayout.removeView(tabControl.getTabPages().get(getLayerIndex() - 1).getContainerView());
      ViewGroup tabParent = (ViewGroup)tabTempLayout.getParent();
      // the pager removed the page's view already when it dropped the page; else only this page's view leaves it
      if (tabParent != null)
        tabParent.removeView(tabTempLayout);
      tabControl = null;
      super.onDestroy();
    }
    
  }
  


  @Override
  public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
  }


  /**
   * Records the tab position as the selected index and as the suggested value on the control's
   * TagData, then reports a mouse-down to TabHandler.
   */
  @Override
  public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
    if (magicSelectingHandler) {
      ((TagData)getTag()).SelectingIdx(tab.getPosition());
      GuiUtils.setSuggestedValueOfChoiceControlOnTagData(this, "" + String.valueOf(tab.getPosition()));
      TabHandler.getInstance().handleEvent(HandlerBase.EventType.MOUSE_DOWN, this, null);
    }
  }



  @Override
  public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    
  }

  
  
  /**
   * When an image file is configured but no list is loaded yet, requests it once the control has a
   * real size. The width passed is the action bar height times PBImagesNumber and the height is
   * one bar height; for example, 3 images at 56 px give 168x56.
   */
  @Override
  protected void onSizeChanged (int w, int h, int oldw, int oldh){
    super.onSizeChanged(w, h, oldw, oldh);
    TagData tagData = (TagData)getTag();
    if (tagData.ImageFileName() != null && getImageList() == null && w > 0 && h > 0){
      GuiUtils.prepareImageForControl(this, true, getActionBarHeight() * tagData.PBImagesNumber(), getActionBarHeight());
    }
  }
  
  

  /**
   * Also sets the spinner found by getTabSpinner, if any, so it matches the selected tab.
   */
  public void setSelectedNavigationItem(int position) {
    actionBar.setSelectedNavigationItem(position);
    final Spinner tabSpinner = getTabSpinner();
    if (tabSpinner != null) {
      tabSpinner.setSelection(position);
    }
  }

  
  
  /**
   * Reads the platform action bar view's private mTabScrollView field and that object's
   * mTabSpinner field by reflection. Any failure, such as a missing field, yields null.
   */
  private Spinner getTabSpinner(){
    Spinner returnValue = null;
    try
    {
      int id = getResources().getIdentifier("action_bar", "id", "android");
      View actionBarView = actionBarActivity.findViewById(id);
      Field mTabScrollViewField = actionBarView.getClass().getDeclaredField("mTabScrollView");
      mTabScrollViewField.setAccessible(true);
      Object mTabScrollView = mTabScrollViewField.get(actionBarView);
      returnValue = null;
      if (mTabScrollView != null)
      {
        Field mTabSpinnerField = mTabScrollView.getClass().getDeclaredField("mTabSpinner");
        mTabSpinnerField.setAccessible(true);
        Object mTabSpinner = mTabSpinnerField.get(mTabScrollView);
        if (mTabSpinner != null)
        {
          returnValue = (Spinner)mTabSpinner;
        }
      }
    }
    catch (Exception e)
    {
    }
    return returnValue;
  }
  
  
  
  /**
   * From Honeycomb on, reads the theme's actionBarSize in pixels, or 0 if it is unset. Earlier
   * versions use the support action bar's measured height, halved in portrait.
   */
  @SuppressLint("InlinedApi")
  private int getActionBarHeight() {
    final int actionBarHeight;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
      TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(
          new int[] { android.R.attr.actionBarSize });
      actionBarHeight = (int) styledAttributes.getDimension(0, 0);
      styledAttributes.recycle(); 
    } else{
      int orientation = CoreApplication.getInstance().getResources().getConfiguration().orientation;
      if (orientation == Configuration.ORIENTATION_PORTRAIT){
        actionBarHeight = actionBar.getHeight()/2;
      } else {
        actionBarHeight = actionBar.getHeight();
      }
    }
    return actionBarHeight;
  }
}
