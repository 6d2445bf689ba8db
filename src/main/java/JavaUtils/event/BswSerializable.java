/*
 * Contract for objects that write their fields into an OutputBswEvent and rebuild themselves from
 * an InputBswEvent.
 */
package JavaUtils.event;

import java.io.EOFException;
import java.io.IOException;

public interface BswSerializable {

  public void SerializeTo( OutputBswEvent event ) throws IOException;

  public void SerializeFrom( InputBswEvent event ) throws IOException, EOFException;

}
