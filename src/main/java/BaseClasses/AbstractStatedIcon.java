package BaseClasses;

/**
 * Base for icons that draw themselves from a button's state. It is Buttons.AbstractStatedIcon
 * under the name the UI delegates use; paintIcon reads the button model and passes the enabled,
 * rollover, pressed and selected flags to drawIcon.
 */
public abstract class AbstractStatedIcon extends Buttons.AbstractStatedIcon {
}
