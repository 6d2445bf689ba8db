/*
 * Empty interface that declares no constants or methods.
 */
package JavaUtils.util;

public interface LookAndFeelDefs {
}
