/*
 * Empty ActionListener base; subclasses override actionPerformed only as needed.
 */
package JavaUtils.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class MyActionAdapter implements ActionListener {

    public void actionPerformed(ActionEvent e) {
    }

}
