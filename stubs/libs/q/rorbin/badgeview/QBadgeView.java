// Stand-in for BadgeView (q.rorbin.badgeview), which no registry serves. The app creates one and draws no badge
// with it.
package q.rorbin.badgeview;

import android.content.Context;
import android.view.View;

/**
 * Draws nothing and has no bindTarget or setBadgeNumber, unlike the library's QBadgeView.
 */
public class QBadgeView extends View {
    public QBadgeView(Context context) {
        super(context);
    }
}
