/*
 * Provides a ViewPager whose swiping can be turned off. While paging is disabled, it neither
 * intercepts nor handles touch events, so the events stay with the child views. It starts enabled,
 * and callers change this through setPagingEnabled.
 */
package dordefen.com.whatsappstatussaver.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

   private boolean pagingEnabled = true;

   public CustomViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      // The && short-circuits, so while paging is disabled the parent ViewPager is never asked and
      // no drag to another page can begin.
      return pagingEnabled && super.onInterceptTouchEvent(event);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return pagingEnabled && super.onTouchEvent(event);
   }

   public void setPagingEnabled(boolean enabled) {
      this.pagingEnabled = enabled;
   }
}
