/*
 * Kinds of media a MediaObject records in mediaType.
 */
package galrebex.utils;

public enum MediaType
{
	VIDEO, PHOTO,AUDIO;
}
