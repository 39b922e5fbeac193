/*
 * Chooses which view in one row should take focus next, inside a larger root view, for arrow moves
 * and forward/backward moves. findNextFocus collects the focusable views from currentRow, or from
 * each of its children. findFocusCandidate maps the focused view's rect into rootView coordinates.
 * It then steps through list order for FORWARD/BACKWARD, or runs a nearest-neighbour search for
 * the four arrow directions. The search keeps the best rect found so far and tests each view with
 * isBetterCandidate. That test first requires the view to lie in the direction, then favours views
 * overlapping the focused rect's beam, then takes the lowest weighted score. No state is kept
 * between calls.
 */
package app.focus;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class FocusFinder {
    public static View findNextFocus(ViewGroup rootView, ViewGroup currentRow,
            View focused, int direction) {
        // Same as the five-argument form with dispatchChild false.
        return findNextFocus(rootView, currentRow, focused, direction, false);
    }

    /**
     * indexOf finds the first occurrence. When focused is null, absent, or at index 0, the search
     * wraps to the last element at count - 1. For example, with 3 views and focused at index 0,
     * index 2 is returned. The count argument must equal focusables.size().
     */
    private static View findPreviousInOrder(View focused, ArrayList<View> focusables, int count) {
        int focusedPosition;
        View view = null;
        if (!(focused == null || (focusedPosition = focusables.indexOf(focused)) <= 0)) {
            return focusables.get(focusedPosition - 1);
        }
        if (!focusables.isEmpty()) {
            view = focusables.get(count - 1);
        }
        return view;
    }

    // Weighted distance: the major axis counts 13 times as much as the minor axis.
    private static long score(long major, long minor) {
        // Example: major 10 and minor 20 gives 1300 + 400 = 1700, while major 20 and minor 0 gives
        // 5200. Closeness along the direction outweighs sideways offset. The arithmetic is done in
        // long.
        return (13 * major * major) + (minor * minor);
    }

    /**
     * Distance between the two centres on the axis across the direction. The halving uses integer
     * division.
     */
    private static int getCenterOffset(int direction, Rect fromRect, Rect toRect) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return Math.abs((fromRect.top + (fromRect.height() / 2))
                        - (toRect.top + (toRect.height() / 2)));
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return Math.abs((fromRect.left + (fromRect.width() / 2))
                        - (toRect.left + (toRect.width() / 2)));
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * How far toRect's same-side edge lies past fromRect's leading edge. For FOCUS_RIGHT with
     * fromRect.right 100 and toRect.right 250, the result is 150.
     */
    private static int getEdgeOffset(int direction, Rect fromRect, Rect toRect) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return fromRect.left - toRect.left;
            case View.FOCUS_UP:
                return fromRect.top - toRect.top;
            case View.FOCUS_RIGHT:
                return toRect.right - fromRect.right;
            case View.FOCUS_DOWN:
                return toRect.bottom - fromRect.bottom;
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    private static int getEdgeOffsetOrOne(int direction, Rect fromRect, Rect toRect) {
        // The floor of 1 keeps the comparison in beamOutranks positive when the edges coincide or
        // the value is negative.
        return Math.max(1, getEdgeOffset(direction, fromRect, toRect));
    }

    /**
     * Gap between the facing edges. It is negative when the rects overlap along the direction.
     */
    private static int getSeparation(int direction, Rect fromRect, Rect toRect) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return fromRect.left - toRect.right;
            case View.FOCUS_UP:
                return fromRect.top - toRect.bottom;
            case View.FOCUS_RIGHT:
                return toRect.left - fromRect.right;
            case View.FOCUS_DOWN:
                return toRect.top - fromRect.bottom;
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    private static int getSeparationOrZero(int direction, Rect fromRect, Rect toRect) {
        // Overlapping rects are treated as touching, with a gap of 0.
        return Math.max(0, getSeparation(direction, fromRect, toRect));
    }

    // True if toRect overlaps fromRect on the axis perpendicular to the direction.
    private static boolean isInBeam(int direction, Rect fromRect, Rect toRect) {
        // The comparisons are strict, so touching edges are not in the beam. For a from-rect
        // spanning top 0 to bottom 100, a to-rect with top 100 is outside it.
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                if (toRect.bottom <= fromRect.top || toRect.top >= fromRect.bottom) {
                    return false;
                }
                return true;
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                if (toRect.right <= fromRect.left || toRect.left >= fromRect.right) {
                    return false;
                }
                return true;
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    // True if toRect lies entirely beyond fromRect in the direction.
    private static boolean isFullyBeyond(int direction, Rect fromRect, Rect toRect) {
        // Touching counts as beyond, because each test uses < or >, not <= or >=.
        switch (direction) {
            case View.FOCUS_LEFT:
                if (fromRect.left < toRect.right) {
                    return false;
                }
                return true;
            case View.FOCUS_UP:
                if (fromRect.top < toRect.bottom) {
                    return false;
                }
                return true;
            case View.FOCUS_RIGHT:
                if (fromRect.right > toRect.left) {
                    return false;
                }
                return true;
            case View.FOCUS_DOWN:
                if (fromRect.bottom > toRect.top) {
                    return false;
                }
                return true;
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    // True if destRect is a possible target when moving from srcRect in the direction.
    private static boolean isCandidateInDirection(Rect srcRect, Rect destRect, int direction) {
        // The first argument is the rect being moved from. For FOCUS_UP, dest must start above src
        // and must also either end above src's bottom or lie wholly above src. Example: with src
        // spanning 100..200, dest 0..150 qualifies; dest 50..250 does not, since its bottom is
        // below 200 and it does not lie above 100.
        switch (direction) {
            case View.FOCUS_UP:
                if ((srcRect.bottom <= destRect.bottom && srcRect.top < destRect.bottom)
                        || srcRect.top <= destRect.top) {
                    return false;
                }
                return true;
            case View.FOCUS_DOWN:
                if ((srcRect.top >= destRect.top && srcRect.bottom > destRect.top)
                        || srcRect.bottom >= destRect.bottom) {
                    return false;
                }
                return true;
            case View.FOCUS_LEFT:
                if ((srcRect.right <= destRect.right && srcRect.left < destRect.right)
                        || srcRect.left <= destRect.left) {
                    return false;
                }
                return true;
            case View.FOCUS_RIGHT:
                if ((srcRect.left >= destRect.left && srcRect.right > destRect.left)
                        || srcRect.right >= destRect.right) {
                    return false;
                }
                return true;
            default:
                throw new IllegalArgumentException(
                        "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * dest is the focused rect, current is the view being tested, and nearest is the best so far.
     * The first real candidate always wins, because the starting nearest rect sits behind dest and
     * fails the direction test.
     */
    private static boolean isBetterCandidate(int direction, Rect dest, Rect current,
            Rect nearest) {
        boolean better = false;
        if (!isCandidateInDirection(dest, current, direction)) {
            return false;
        }
        if (!isCandidateInDirection(dest, nearest, direction)) {
            return true;
        }
        if (beamOutranks(direction, dest, current, nearest)) {
            return true;
        }
        if (beamOutranks(direction, dest, nearest, current)) {
            return false;
        }
        if (score(getSeparationOrZero(direction, dest, current),
                getCenterOffset(direction, dest, current))
                < score(getSeparationOrZero(direction, dest, nearest),
                getCenterOffset(direction, dest, nearest))) {
            better = true;
        }
        return better;
    }

    // True if current is in the beam of dest and wins over nearest because of that.
    private static boolean beamOutranks(int direction, Rect dest, Rect current,
            Rect nearest) {
        // If current is not in the beam, or nearest is in it too, the beam gives no advantage.
        if (!isInBeam(direction, dest, current) || isInBeam(direction, dest, nearest)) {
            return false;
        }
        if (!isFullyBeyond(direction, dest, nearest)) {
            return true;
        }
        // For FOCUS_LEFT and FOCUS_RIGHT, an in-beam candidate always wins at this point. For
        // FOCUS_UP and FOCUS_DOWN it wins only if its gap is smaller than nearest's edge offset.
        // Example: for FOCUS_DOWN, a gap of 30 against an offset of 20 returns false, so the
        // weighted score decides.
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT
                && getSeparationOrZero(direction, dest, current)
                >= getEdgeOffsetOrOne(direction, dest, nearest)) {
            return false;
        }
        return true;
    }

    private static View findNextInOrder(View focused, ArrayList<View> focusables, int count) {
        View view = null;
        if (focused != null) {
            // lastIndexOf finds the last occurrence. When focused is null, absent or last in the
            // list, the search wraps to index 0.
            int focusedPosition = focusables.lastIndexOf(focused);
            if (focusedPosition >= 0 && (focusedPosition + 1) < count) {
                return focusables.get(focusedPosition + 1);
            }
        }
        if (!focusables.isEmpty()) {
            view = focusables.get(0);
        }
        return view;
    }

    private static View findNearestCandidate(ArrayList<View> focusables, ViewGroup rootView, ViewGroup currentRow,
            View focused, Rect searchRect, int direction) {
        // All rects here are in rootView coordinates. This requires the row and its focusables to
        // be descendants of rootView.
        Rect candidateRect = new Rect();
        candidateRect.set(searchRect);
        // Start with a rect just behind the focused one so that any real candidate beats it.
        switch (direction) {
            case View.FOCUS_LEFT:
                // Example: for a 200-wide focused rect, the shift is 201 to the right, fully
                // behind it. The switch has no default because only the four arrow directions
                // reach this method.
                candidateRect.offset(searchRect.width() + 1, 0);
                break;
            case View.FOCUS_UP:
                candidateRect.offset(0, searchRect.height() + 1);
                break;
            case View.FOCUS_RIGHT:
                candidateRect.offset(-(searchRect.width() + 1), 0);
                break;
            case View.FOCUS_DOWN:
                candidateRect.offset(0, -(searchRect.height() + 1));
                break;
        }
        View nearest = null;
        Rect viewRect = new Rect();
        int count = focusables.size();
        for (int i = 0; i < count; i++) {
            View view = focusables.get(i);
            // Skipping the row and the root stops a container from winning over its own children.
            if (!(view == focused || view == rootView || view == currentRow)) {
                // getFocusedRect gives view-local coordinates; the next line maps them into
                // rootView coordinates, as was done for searchRect.
                view.getFocusedRect(viewRect);
                rootView.offsetDescendantRectToMyCoords(view, viewRect);
                if (isBetterCandidate(direction, searchRect, viewRect, candidateRect)) {
                    candidateRect.set(viewRect);
                    nearest = view;
                }
            }
        }
        // This stays null when no view lies in the direction.
        return nearest;
    }

    private static View pickFocusCandidate(ArrayList<View> focusables, View focused, int direction) {
        int count = focusables.size();
        switch (direction) {
            case View.FOCUS_BACKWARD:
                return findPreviousInOrder(focused, focusables, count);
            case View.FOCUS_FORWARD:
                return findNextInOrder(focused, focusables, count);
            default:
                // Only FORWARD and BACKWARD are routed here by findFocusCandidate, so this branch
                // is not reached from the shown callers.
                return focusables.get(count - 1);
        }
    }

    private static View findFocusCandidate(ViewGroup rootView, ViewGroup currentRow,
            View focused, int direction, ArrayList<View> candidates) {
        Rect searchRect = new Rect();
        // searchRect is built for every direction but is used only by the arrow-direction search.
        focused.getFocusedRect(searchRect);
        rootView.offsetDescendantRectToMyCoords(focused, searchRect);
        switch (direction) {
            case View.FOCUS_BACKWARD:
            case View.FOCUS_FORWARD:
                return pickFocusCandidate(candidates, focused, direction);
            case View.FOCUS_LEFT:
            case View.FOCUS_UP:
            case View.FOCUS_RIGHT:
            case View.FOCUS_DOWN:
				return findNearestCandidate(candidates, rootView, currentRow, focused, searchRect,
                        direction);
            default:
                // Directions other than the six handled ones are rejected here.
                throw new IllegalArgumentException("Unknown direction: " + direction);
        }
    }

    public static View findNextFocus(ViewGroup rootView, ViewGroup currentRow,
            View focused, int direction, boolean dispatchChild) {
        // A missing root or focused view yields no target rather than an exception.
        if (rootView == null || focused == null) {
            return null;
        }
        ArrayList<View> focusables = new ArrayList<>();
        try {
            if (dispatchChild) {
                // Each child adds its own focusables in turn, instead of one addFocusables call on
                // the row itself.
                for (int i = 0; i < currentRow.getChildCount(); i++) {
                    currentRow.getChildAt(i).addFocusables(focusables, direction);
                }
            } else {
                currentRow.addFocusables(focusables, direction);
            }
            View next;
            // An empty list skips the search and returns null.
            if (focusables.isEmpty()) {
                next = null;
            } else {
                next = findFocusCandidate(rootView, currentRow, focused, direction, focusables);
            }
            return next;
        } finally {
            // The list is local, so clearing it in finally drops its references to the views
            // before it is released.
            focusables.clear();
        }
    }
}
