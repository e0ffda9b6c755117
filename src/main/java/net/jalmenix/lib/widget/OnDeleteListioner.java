package net.jalmenix.lib.widget;

public interface OnDeleteListioner
{

    public boolean isCandelete(int position);

    public void onDelete(int ind);
}
