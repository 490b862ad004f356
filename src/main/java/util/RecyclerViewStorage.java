/*
 * Keeps one scroll position in a static field, so all instances share it; reset sets it back to
 * zero.
 */
package util;

public class RecyclerViewStorage {
private static int scrollPosition;
    public void setScrollToPosition(int position){
        scrollPosition=position;
    }
    public int getScrollToPosition(){
        return scrollPosition;
    }
    public void resetScrollToPosition(){ scrollPosition=0;}
}
