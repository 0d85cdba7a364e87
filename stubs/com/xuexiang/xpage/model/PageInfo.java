// Stand-in for the XPage library's page model (not served by a registry); the project reads none
// of its members.
package com.xuexiang.xpage.model;

public class PageInfo {
}
