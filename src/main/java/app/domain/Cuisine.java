/*
 * Fixed set of cuisine constants; their ordinals and values() order follow the declaration order
 * here.
 */
package app.domain;

public enum Cuisine {
    AFRICAN, AMERICAN, ASIAN, AUSTRALIAN, BRAZILIAN, BRITISH, CARIBBEAN,
    CHINESE, EUROPEAN, FRENCH, FUSION, GERMAN, INDIAN, INTERNATIONAL,
    JAPANESE, LATIN, MEDITERRANEAN, MEXICAN, MIDDLE_EASTERN, SPANISH,
    TAIWANESE, THAI, VIETNAMESE, WESTERN
}
