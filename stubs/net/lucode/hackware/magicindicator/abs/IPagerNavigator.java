/*
 * Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator (MagicIndicator library, not
 * served by the registries here): what MagicIndicator hands its page events to.
 */
package net.lucode.hackware.magicindicator.abs;

/**
 * Lacks the attach, detach and notifyDataSetChanged methods.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
