/*
 * Lets ItemTouchHelper drag rows in four directions and forwards each step to a ReorderListener:
 * the drag start, every position swap, then the end of the drag once the row is released. Swiping
 * is turned off, so onSwiped never runs.
 */
package app.effect2;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag (after a long press) in any direction to reorder; no swipe.
 */
public class ReorderTouchCallback extends ItemTouchHelper.Callback {
    private final ReorderListener listener;

    public ReorderTouchCallback(ReorderListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Zero swipe flags disable swiping.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the row
        // at its new position; the listener must actually move the item.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // On the return to idle the holder passed in is null, so only the start of a drag reaches
        // onItemSelected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onItemSelected(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onItemCleared(viewHolder);
    }

    public interface ReorderListener<VH extends RecyclerView.ViewHolder> {
        void onItemMoved(int fromPosition, int toPosition);

        void onItemSelected(VH holder);

        void onItemCleared(VH holder);
    }
}
