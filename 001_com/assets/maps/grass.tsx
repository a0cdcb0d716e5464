<?xml version="1.0" encoding="UTF-8"?>
<tileset version="1.2" name="GrassGround" tilewidth="256" tileheight="128" tilecount="63" columns="7">
 <image source="grass.png" width="1792" height="1152"/>
</tileset>
