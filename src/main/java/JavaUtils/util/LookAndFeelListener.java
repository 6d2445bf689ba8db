/*
 * Callback interface taking a component and an int look-and-feel code.
 */
package JavaUtils.util;

import java.awt.Component;

public interface LookAndFeelListener {
    public void UIChanged(Component c,
                          int lookAndFeel);
}
