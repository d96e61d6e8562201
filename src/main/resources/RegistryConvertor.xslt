<?xml version="1.0" encoding="UTF-8"?>
<!--
  Makes the registry's configuration out of the standalone configuration: the node name and the
  web listeners, read as /ElectroServerConfiguration/Name and //WebListener.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

    <xsl:template match="/ElectroServerConfiguration">
        <ElectroServerConfiguration>
            <xsl:copy-of select="Name"/>
            <xsl:copy-of select="WebListeners"/>
        </ElectroServerConfiguration>
    </xsl:template>

</xsl:stylesheet>
