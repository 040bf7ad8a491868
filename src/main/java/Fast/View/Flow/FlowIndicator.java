package Fast.View.Flow;

/**
 * An interface which a custom indicator must implement in order to receive updates to the overscroll
 * distance in order to position the indicator
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Set the view flow which will be managing this indicator.
     */
    void setViewFlow(ViewFlow viewFlow);

    /**
     * The scroll position has been updated.  Position themselves appropriately.
     */
    void onScrolled(int h, int v, int oldh, int oldv);
}
