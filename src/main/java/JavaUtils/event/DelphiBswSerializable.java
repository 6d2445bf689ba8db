/*
 * A second write and read contract next to BswSerializable; its distinct method names let one
 * class implement both.
 */
package JavaUtils.event;

import java.io.EOFException;
import java.io.IOException;

public interface DelphiBswSerializable {

    public void DelphiSerializeTo( OutputBswEvent event ) throws IOException;

    public void DelphiSerializeFrom( InputBswEvent event ) throws IOException, EOFException;

}
