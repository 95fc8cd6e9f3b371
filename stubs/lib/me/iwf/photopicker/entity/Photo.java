// Stand-in for PhotoPicker's Photo entity. The app only declares a field of this type, so it has
// no members.
package me.iwf.photopicker.entity;

public class Photo {
}
