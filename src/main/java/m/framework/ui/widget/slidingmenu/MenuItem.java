package m.framework.ui.widget.slidingmenu;

/**
 * One entry of a sliding menu group.
 */
public class MenuItem {
}
