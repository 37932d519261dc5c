package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Fills a Menu2 from a menu resource: menu, group and item tags with the android: attributes id,
 * title, titleCondensed, icon, menuCategory, orderInCategory, shortcuts, checkable/checked,
 * checkableBehavior, visible, enabled and showAsAction; a menu inside an item becomes a sub-menu.
 */
public class MenuInflater {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Context context;

    public MenuInflater(Context context) {
        this.context = context;
    }

    public void inflate(int menuRes, Menu2 menu) {
        XmlResourceParser parser = context.getResources().getLayout(menuRes);
        try {
            parseMenu(parser, Xml.asAttributeSet(parser), menu);
        } catch (XmlPullParserException e) {
            throw new InflateException("cannot read menu resource " + menuRes, e);
        } catch (IOException e) {
            throw new InflateException("cannot read menu resource " + menuRes, e);
        } finally {
            parser.close();
        }
    }

    private void parseMenu(XmlPullParser parser, AttributeSet attrs, Menu2 menu)
            throws XmlPullParserException, IOException {
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
            eventType = parser.next();
        }
        if (eventType != XmlPullParser.START_TAG || !"menu".equals(parser.getName())) {
            throw new XmlPullParserException("menu resource must start with <menu>");
        }
        eventType = parser.next();
        ItemState state = new ItemState(menu);
        String unknownTag = null;
        while (true) {
            if (eventType == XmlPullParser.START_TAG && unknownTag == null) {
                String name = parser.getName();
                if ("group".equals(name)) {
                    state.readGroup(attrs);
                } else if ("item".equals(name)) {
                    state.readItem(attrs);
                } else if ("menu".equals(name)) {
                    parseMenu(parser, attrs, state.addSubMenu());
                } else {
                    unknownTag = name;
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String name = parser.getName();
                if (unknownTag != null) {
                    if (unknownTag.equals(name)) {
                        unknownTag = null;
                    }
                } else if ("group".equals(name)) {
                    state.resetGroup();
                } else if ("item".equals(name)) {
                    if (!state.itemAdded) {
                        state.addItem();
                    }
                } else if ("menu".equals(name)) {
                    return;
                }
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("menu resource ends inside <menu>");
            }
            eventType = parser.next();
        }
    }

    /**
     * Attributes of the current group and item while a menu is read.
     */
    private final class ItemState {
        private final Menu2 menu;
        private final Resources resources = context.getResources();

        private int groupId;
        private int groupCategory;
        private int groupOrder;
        private int groupCheckable;
        private boolean groupVisible;
        private boolean groupEnabled;

        private int itemId;
        private int itemOrder;
        private CharSequence title;
        private CharSequence titleCondensed;
        private int iconRes;
        private char alphabeticShortcut;
        private char numericShortcut;
        /** 0 not checkable, 1 checkable, 2 exclusive in its group. */
        private int checkable;
        private boolean checked;
        private boolean visible;
        private boolean enabled;
        private int showAsAction;
        boolean itemAdded;

        ItemState(Menu2 menu) {
            this.menu = menu;
            resetGroup();
        }

        void resetGroup() {
            groupId = 0;
            groupCategory = 0;
            groupOrder = 0;
            groupCheckable = 0;
            groupVisible = true;
            groupEnabled = true;
        }

        void readGroup(AttributeSet attrs) {
            groupId = attrs.getAttributeResourceValue(ANDROID_NS, "id", 0);
            groupCategory = attrs.getAttributeIntValue(ANDROID_NS, "menuCategory", 0);
            groupOrder = attrs.getAttributeIntValue(ANDROID_NS, "orderInCategory", 0);
            groupCheckable = attrs.getAttributeIntValue(ANDROID_NS, "checkableBehavior", 0);
            groupVisible = attrs.getAttributeBooleanValue(ANDROID_NS, "visible", true);
            groupEnabled = attrs.getAttributeBooleanValue(ANDROID_NS, "enabled", true);
        }

        void readItem(AttributeSet attrs) {
            itemId = attrs.getAttributeResourceValue(ANDROID_NS, "id", 0);
            int category = attrs.getAttributeIntValue(ANDROID_NS, "menuCategory", groupCategory);
            int order = attrs.getAttributeIntValue(ANDROID_NS, "orderInCategory", groupOrder);
            itemOrder = (category & Menu2.CATEGORY_MASK) | (order & Menu2.USER_MASK);
            title = text(attrs, "title");
            titleCondensed = text(attrs, "titleCondensed");
            iconRes = attrs.getAttributeResourceValue(ANDROID_NS, "icon", 0);
            alphabeticShortcut = firstChar(attrs.getAttributeValue(ANDROID_NS, "alphabeticShortcut"));
            numericShortcut = firstChar(attrs.getAttributeValue(ANDROID_NS, "numericShortcut"));
            if (attrs.getAttributeValue(ANDROID_NS, "checkable") != null) {
                checkable = attrs.getAttributeBooleanValue(ANDROID_NS, "checkable", false) ? 1 : 0;
            } else {
                checkable = groupCheckable;
            }
            checked = attrs.getAttributeBooleanValue(ANDROID_NS, "checked", false);
            visible = attrs.getAttributeBooleanValue(ANDROID_NS, "visible", groupVisible);
            enabled = attrs.getAttributeBooleanValue(ANDROID_NS, "enabled", groupEnabled);
            showAsAction = attrs.getAttributeIntValue(ANDROID_NS, "showAsAction", -1);
            itemAdded = false;
        }

        private CharSequence text(AttributeSet attrs, String name) {
            int res = attrs.getAttributeResourceValue(ANDROID_NS, name, 0);
            return res != 0 ? resources.getText(res) : attrs.getAttributeValue(ANDROID_NS, name);
        }

        private char firstChar(String value) {
            return value == null || value.length() == 0 ? 0 : value.charAt(0);
        }

        private void setup(MenuItem2 item) {
            item.setChecked(checked).setVisible(visible).setEnabled(enabled).setCheckable(checkable >= 1)
                    .setTitleCondensed(titleCondensed);
            if (alphabeticShortcut != 0) {
                item.setAlphabeticShortcut(alphabeticShortcut);
            }
            if (numericShortcut != 0) {
                item.setNumericShortcut(numericShortcut);
            }
            if (iconRes != 0) {
                item.setIcon(iconRes);
            }
            if (showAsAction >= 0) {
                item.setShowAsAction(showAsAction);
            }
            if (checkable == 2) {
                menu.setGroupCheckable(groupId, true, true);
            }
        }

        void addItem() {
            itemAdded = true;
            setup(menu.add(groupId, itemId, itemOrder, title));
        }

        SubMenu2 addSubMenu() {
            itemAdded = true;
            SubMenu2 subMenu = menu.addSubMenu(groupId, itemId, itemOrder, title);
            setup(subMenu.getItem());
            return subMenu;
        }
    }
}
