package app.core;

/**
 * The code's names for the resource classes of R.
 */
public final class AppResources {
    public static class Strings extends R.string {}
    public static class DrawableIds extends R.drawable {}
    public static class TicketViewIds extends R.id {}
    public static class IntegerResIds extends R.integer {}
    public static class Integers extends R.integer {}
    public static class Layouts extends R.layout {}
    public static class LayoutIds extends R.layout {}
    public static class Layout extends R.layout {}
    public static class ColorIds extends R.color {}
    public static class XmlIds extends R.xml {}
    public static class Styles extends R.style {}
    public static class Menus extends R.menu {}
    public static class MenuIds extends R.menu {}
}
