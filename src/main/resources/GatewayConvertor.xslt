<?xml version="1.0" encoding="UTF-8"?>
<!--
  Makes the gateway's configuration out of the standalone configuration: its name, its pass phrase
  and where the registry listens. In one process the gateway reaches the registry in place, and the
  registry's own listener settings replace the port written here when the server starts.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

    <xsl:template match="/ElectroServerConfiguration">
        <GatewayConfiguration>
            <xsl:copy-of select="Gateway/Name"/>
            <RegistryListener>
                <Host>127.0.0.1</Host>
                <Port>0</Port>
            </RegistryListener>
            <xsl:copy-of select="Gateway/PassPhrase"/>
        </GatewayConfiguration>
    </xsl:template>

</xsl:stylesheet>
