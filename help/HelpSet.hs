<?xml version="1.0" encoding="UTF-8"?>
<!-- The report designer's help (JavaHelp). HelpWindow builds the search database JavaHelpSearch
     from topics/ the first time it opens. -->
<helpset version="2.0">
  <title>Report Designer Help</title>
  <maps>
    <homeID>designer</homeID>
    <mapref location="Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>TOC.xml</data>
  </view>
  <view>
    <name>Search</name>
    <label>Search</label>
    <type>javax.help.SearchView</type>
    <data engine="com.sun.java.help.search.DefaultSearchEngine">JavaHelpSearch</data>
  </view>
</helpset>
