/*
 * An empty abstract base class with no members.
 */
package com.cyvemex.luban.views;

public abstract class BaseView
{
}
