/*
 * Resolves layout resource ids and view tags to this module's binding classes for the androidx
 * data binding library. A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a
 * small internal number that selects a switch case. That case checks the root view's tag against
 * one exact string before constructing the binding, so id and tag must agree. getLayoutId maps the
 * other way, tag to layout id, and convertBrIdToString names binding variables by id. Layouts
 * outside the tables yield null or 0, and collectDependencies supplies the mappers of six other
 * modules alongside this one.
 */
package com.valtetix.client;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valtetix.client.databinding.ActivityLotteryHomeBindingImpl;
import com.valtetix.client.databinding.ActivityLotteryJoinUserListBindingImpl;
import com.valtetix.client.databinding.ActivityLotteryShareListBindingImpl;
import com.valtetix.client.databinding.ItemHomeEnjoyBindingImpl;
import com.valtetix.client.databinding.ItemLotteryJoinUserListBindingImpl;
import com.valtetix.client.databinding.ItemLotteryPreviewBindingImpl;
import com.valtetix.client.databinding.ItemLotteryProof2BindingImpl;
import com.valtetix.client.databinding.ItemLotteryProofBindingImpl;
import com.valtetix.client.databinding.ItemLotteryProofImageBindingImpl;
import com.valtetix.client.databinding.ItemLotteryTodayBindingImpl;
import com.valtetix.client.databinding.ItemLotteryUserListBindingImpl;
import com.valtetix.client.databinding.ItemLotteryWinUserListBindingImpl;
import com.valtetix.client.databinding.ItemTodayTaskBindingImpl;
import com.valtetix.client.databinding.LotteryShopDetailActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers run 1 to 14 and must stay positive and distinct: SparseIntArray.get returns 0
   * for a missing key, and getDataBinder treats anything not above 0 as a layout outside this
   * module.
   */
  private static final int LAYOUT_ACTIVITYLOTTERYHOME = 1;

  private static final int LAYOUT_ACTIVITYLOTTERYJOINUSERLIST = 2;

  private static final int LAYOUT_ACTIVITYLOTTERYSHARELIST = 3;

  private static final int LAYOUT_ITEMHOMEENJOY = 4;

  private static final int LAYOUT_ITEMLOTTERYJOINUSERLIST = 5;

  private static final int LAYOUT_ITEMLOTTERYPREVIEW = 6;

  private static final int LAYOUT_ITEMLOTTERYPROOF = 7;

  private static final int LAYOUT_ITEMLOTTERYPROOF2 = 8;

  private static final int LAYOUT_ITEMLOTTERYPROOFIMAGE = 9;

  private static final int LAYOUT_ITEMLOTTERYTODAY = 10;

  private static final int LAYOUT_ITEMLOTTERYUSERLIST = 11;

  private static final int LAYOUT_ITEMLOTTERYWINUSERLIST = 12;

  private static final int LAYOUT_ITEMTODAYTASK = 13;

  private static final int LAYOUT_LOTTERYSHOPDETAILACTIVITY = 14;

  /**
   * Capacity 14 matches the fourteen entries put below; the array is filled once when the class is
   * initialised and is only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Each put pairs a layout resource id with its internal number; adding a layout takes a new
    // constant, a put here, a switch case in getDataBinder and a tag entry in InnerLayoutIdLookup,
    // all with matching names.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lottery_home, LAYOUT_ACTIVITYLOTTERYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lottery_join_user_list, LAYOUT_ACTIVITYLOTTERYJOINUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lottery_share_list, LAYOUT_ACTIVITYLOTTERYSHARELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_enjoy, LAYOUT_ITEMHOMEENJOY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lottery_join_user_list, LAYOUT_ITEMLOTTERYJOINUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lottery_preview, LAYOUT_ITEMLOTTERYPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lottery_proof, LAYOUT_ITEMLOTTERYPROOF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lottery_proof2, LAYOUT_ITEMLOTTERYPROOF2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lottery_proof_image, LAYOUT_ITEMLOTTERYPROOFIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lottery_today, LAYOUT_ITEMLOTTERYTODAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lottery_user_list, LAYOUT_ITEMLOTTERYUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lottery_win_user_list, LAYOUT_ITEMLOTTERYWINUSERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_today_task, LAYOUT_ITEMTODAYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lottery_shop_detail_activity, LAYOUT_LOTTERYSHOPDETAILACTIVITY);
  }

  /**
   * Builds the binding for a single-root layout. Example: layoutId R.layout.item_lottery_today
   * maps to 10, the root tag must be exactly layout/item_lottery_today_0, and an
   * ItemLotteryTodayBindingImpl is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the id is not one of this module's layouts, so the method skips
    // everything and returns null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A tag is required only for known layouts; a missing one throws RuntimeException rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares with equals on its expected string, so a tag of another type or a
      // different spelling ends in IllegalArgumentException that reports the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYLOTTERYHOME: {
          if ("layout/activity_lottery_home_0".equals(tag)) {
            return new ActivityLotteryHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_lottery_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOTTERYJOINUSERLIST: {
          if ("layout/activity_lottery_join_user_list_0".equals(tag)) {
            return new ActivityLotteryJoinUserListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_lottery_join_user_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOTTERYSHARELIST: {
          if ("layout/activity_lottery_share_list_0".equals(tag)) {
            return new ActivityLotteryShareListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_lottery_share_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEENJOY: {
          if ("layout/item_home_enjoy_0".equals(tag)) {
            return new ItemHomeEnjoyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_enjoy is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOTTERYJOINUSERLIST: {
          if ("layout/item_lottery_join_user_list_0".equals(tag)) {
            return new ItemLotteryJoinUserListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_lottery_join_user_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOTTERYPREVIEW: {
          if ("layout/item_lottery_preview_0".equals(tag)) {
            return new ItemLotteryPreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_lottery_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOTTERYPROOF: {
          if ("layout/item_lottery_proof_0".equals(tag)) {
            return new ItemLotteryProofBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_lottery_proof is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOTTERYPROOF2: {
          if ("layout/item_lottery_proof2_0".equals(tag)) {
            return new ItemLotteryProof2BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_lottery_proof2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOTTERYPROOFIMAGE: {
          if ("layout/item_lottery_proof_image_0".equals(tag)) {
            return new ItemLotteryProofImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_lottery_proof_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOTTERYTODAY: {
          if ("layout/item_lottery_today_0".equals(tag)) {
            return new ItemLotteryTodayBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_lottery_today is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOTTERYUSERLIST: {
          if ("layout/item_lottery_user_list_0".equals(tag)) {
            return new ItemLotteryUserListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_lottery_user_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOTTERYWINUSERLIST: {
          if ("layout/item_lottery_win_user_list_0".equals(tag)) {
            return new ItemLotteryWinUserListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_lottery_win_user_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTODAYTASK: {
          if ("layout/item_today_task_0".equals(tag)) {
            return new ItemTodayTaskBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_today_task is invalid. Received: " + tag);
        }
        case  LAYOUT_LOTTERYSHOPDETAILACTIVITY: {
          if ("layout/lottery_shop_detail_activity_0".equals(tag)) {
            return new LotteryShopDetailActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for lottery_shop_detail_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layout ids; every known id either returns a binding or throws
    // above.
    return null;
  }

  /**
   * Variant for layouts with several root views; a null or empty array returns null before any
   * lookup.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and a known layout whose first view has no tag throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout with a tagged first view ends in null
      // here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the lookup above: maps a tag such as layout/item_today_task_0 to
   * R.layout.item_today_task, and a null or unknown tag to 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Testing for null before unboxing keeps an unknown tag from raising NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name bound to a variable id, e.g. 1 gives bean and 4 gives product;
   * SparseArray.get yields null for ids outside 0 to 5.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds fresh instances on each call: the androidx base adapters mapper plus five mappers from
   * other modules, six in all, matching the list's initial capacity.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hjq.base.DataBinderMapperImpl());
    result.add(new com.hjq.umeng.DataBinderMapperImpl());
    result.add(new com.hjq.widget.DataBinderMapperImpl());
    result.add(new com.xiuyuan.pictureselector.DataBinderMapperImpl());
    result.add(new com.youth.banner.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class: Java initialises it, and so fills the array, only on its first access
   * from convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 is _all, followed by five variable names in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "descriptionVisibility");
      sKeys.put(3, "previewLayout");
      sKeys.put(4, "product");
      sKeys.put(5, "todayLayout");
    }
  }

  /**
   * Initialised on the first getLayoutId call with a non-null tag; its fourteen keys must match
   * the tag strings checked in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      // Each key is the layout name written as layout/<name>_0, the same form the switch cases
      // compare against.
      sKeys.put("layout/activity_lottery_home_0", R.layout.activity_lottery_home);
      sKeys.put("layout/activity_lottery_join_user_list_0", R.layout.activity_lottery_join_user_list);
      sKeys.put("layout/activity_lottery_share_list_0", R.layout.activity_lottery_share_list);
      sKeys.put("layout/item_home_enjoy_0", R.layout.item_home_enjoy);
      sKeys.put("layout/item_lottery_join_user_list_0", R.layout.item_lottery_join_user_list);
      sKeys.put("layout/item_lottery_preview_0", R.layout.item_lottery_preview);
      sKeys.put("layout/item_lottery_proof_0", R.layout.item_lottery_proof);
      sKeys.put("layout/item_lottery_proof2_0", R.layout.item_lottery_proof2);
      sKeys.put("layout/item_lottery_proof_image_0", R.layout.item_lottery_proof_image);
      sKeys.put("layout/item_lottery_today_0", R.layout.item_lottery_today);
      sKeys.put("layout/item_lottery_user_list_0", R.layout.item_lottery_user_list);
      sKeys.put("layout/item_lottery_win_user_list_0", R.layout.item_lottery_win_user_list);
      sKeys.put("layout/item_today_task_0", R.layout.item_today_task);
      sKeys.put("layout/lottery_shop_detail_activity_0", R.layout.lottery_shop_detail_activity);
    }
  }
}
