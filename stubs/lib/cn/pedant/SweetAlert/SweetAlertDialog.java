// Stand-in for the SweetAlert dialog library's SweetAlertDialog. The app only declares a field of
// this type and never makes one, so it has no members.
package cn.pedant.SweetAlert;

public class SweetAlertDialog {
}
