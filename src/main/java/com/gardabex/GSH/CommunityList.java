/*
 * Plain holder for one community list row: the store title, the contributor text and the raw,
 * undecoded image bytes.
 */
package com.gardabex.GSH;

public class CommunityList{

      public String title;
      public byte[] imageIcon;
      public String byText;

      public CommunityList(){
            super();
      }

      public CommunityList(String title, String byText, byte[] imageIcon) {
            super();
            this.title=title;
            this.imageIcon=imageIcon;
            this.byText=byText;
      }
}
