package app.buttonstyle

import app.textfield.ImageSource
import app.booking.SearchMapFeature.SearchMapEvent

 /**
  * A list row with an icon, two labels and an accessory icon; icon defaults to system image 23.
  */
 class ListItemProperties<Event>(
        val primaryLabel: String?,
        val secondaryLabel: String?,
        val accessoryIcon: ImageSource.SystemImage?,
        /** Icon shown for every item. */
        val icon: ImageSource = ImageSource.SystemImage(23),
        /** Event sent when the accessory (trailing) icon is clicked. */
        val onAccessoryClick: Event? = null,
        /** Event sent when the item itself is clicked. */
        val onClick: Event? = null,
    ) {

        /**
         * Compares all six properties; keep in step with hashCode, which combines the same ones.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ListItemProperties<*>) return false
            if (icon != other.icon) return false
            if (primaryLabel != other.primaryLabel) return false
            if (secondaryLabel != other.secondaryLabel) return false
            if (accessoryIcon != other.accessoryIcon) return false
            if (onAccessoryClick != other.onAccessoryClick) return false
            if (onClick != other.onClick) return false
            return true
        }

        /**
         * Null labels or accessoryIcon add 0 at their step; each step multiplies by 31, and Int
         * overflow wraps silently.
         */
        override fun hashCode(): Int {
            var result = icon.hashCode()
            result = result * 31 + (primaryLabel?.hashCode() ?: 0)
            result = result * 31 + (secondaryLabel?.hashCode() ?: 0)
            result = result * 31 + (accessoryIcon?.hashCode() ?: 0)
            result = result * 31 + (onAccessoryClick?.hashCode() ?: 0)
            result = result * 31 + (onClick?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "Properties(icon=$icon, primaryLabel=$primaryLabel, secondaryLabel=$secondaryLabel, " +
                "accessoryIcon=$accessoryIcon, onAccessoryClick=$onAccessoryClick, onClick=$onClick)"
    }
