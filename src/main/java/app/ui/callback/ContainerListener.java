/*
 * Combines detach, state and range callbacks with notifications for Cell and Header scrolling,
 * moving, selection, Cell swiping and Header resizing. Scroll callbacks carry the drag state, a
 * percent, the current and maximum offset, and a start inset.
 */
package app.ui.callback;

import refresh.Cell;
import refresh.Header;

/**
 * CompositeListener + RangeListener
 */
public interface ContainerListener extends CompositeListener, RangeListener {
    void onCellScrolled(Cell cell, boolean isDragging, float percent, int offset, int offsetMax, int insetStart);

    void onItemScrolled(Header header, boolean isDragging, float percent, int offset, int offsetMax, int insetStart);

    void onCellMoved(Cell cell, int fromY, int toY);

    void onItemMoved(Header header, int fromY, int toY);

    void onCellSwiped(Cell cell, int swipe, int scale);

    void onCellSelected(Cell cell, boolean isSelected);

    void onItemSelected(Header header, boolean isSelected);

    void onItemResized(Header header, int w, int h);


}
